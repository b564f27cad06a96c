/*
 * Presenter for SearchGuessFragment that adds nothing to WeakViewPresenter.
 */
package com.evmeto.vehicle.search

import app.ui.lazyfragment.WeakViewPresenter

class SearchGuessPresenter : WeakViewPresenter<SearchGuessFragment>()
