/*
 * Runs a search screen that turns every edit of the keyword field into a query stream and switches
 * between a hot/history fragment and a suggestion fragment placed in the same container.
 * onTextChanged pushes each text into querySubject. Empty text brings back the hot fragment at
 * once. After a 500 ms debounce, SearchKeywordMapper asks the search API for suggestions and
 * always emits one (keyword, list) pair. The subscriber drops pairs whose keyword no longer
 * matches the field, then shows the guess fragment with the data or falls back to the hot
 * fragment. The stream is bound to the lifecycle and is completed in onDestroy.
 */
package com.evmeto.vehicle.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.api.ApiServices
import app.res.ViewIds
import com.evmeto.httpservice.model.SearchGuessModel
import com.evmeto.vehicle.application.BaseActivity
import com.evmeto.vehicle.application.toast.ToastUtils
import com.evmeto.vehicle.application.select.ValueSelector
import com.evmeto.vehicle.search.result.SearchResultActivity
import com.evmeto.xl.hd.R
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.Pair
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchActivity : BaseActivity() {

    /**
     * Used by flatMap, so several requests can be in flight at once and their pairs can arrive in
     * any order. That is why the subscriber compares each pair's keyword with the current text.
     */
    object SearchKeywordMapper : Function<String, ObservableSource<out Pair<String, List<String>>>> {
        /**
         * Wraps the asynchronous Retrofit call so that every outcome emits exactly one pair and
         * then completes. A network failure becomes an empty list rather than onError, so the
         * shared stream is not torn down by one failed request.
         */
        class GuessSearchSource(private val keyword: String) :
            ObservableOnSubscribe<Pair<String, List<String>>> {
            override fun subscribe(emitter: ObservableEmitter<Pair<String, List<String>>>) {
                val call = ApiServices.searchApi.fetchKeywordGuess(keyword)
                call.enqueue(object : Callback<SearchGuessModel> {
                    override fun onFailure(call: Call<SearchGuessModel>, t: Throwable) {
                        emitter.onNext(Pair(keyword, emptyList()))
                        emitter.onComplete()
                    }

                    override fun onResponse(
                        call: Call<SearchGuessModel>,
                        response: Response<SearchGuessModel>
                    ) {
                        val body = response.body()
                        val data = body?.data
                        // Any of these cases yields an empty list: a null body, null or empty
                        // data, or an error code other than 0. A null body also passes the check,
                        // because null != 0. For example, error = 3 with data ["ab"] still emits
                        // ("ab", []).
                        if (data == null || data.size == 0 || body?.error != 0) {
                            emitter.onNext(Pair(keyword, emptyList()))
                        } else {
                            emitter.onNext(Pair(keyword, data))
                        }
                        emitter.onComplete()
                    }
                })
            }
        }

        override fun apply(keywords: String): ObservableSource<out Pair<String, List<String>>> {
            // An empty keyword skips the network and yields an empty list at once, which makes the
            // subscriber show the hot fragment.
            return if (keywords.isEmpty()) {
                Observable.just(Pair(keywords, emptyList()))
            } else {
                Observable.create(GuessSearchSource(keywords))
            }
        }
    }

    companion object Launcher {
        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, SearchActivity::class.java))
        }
    }

    /**
     * Both fragments are created together with the activity and are added once in onCreate; the
     * getters expose these same instances.
     */
    private var hotFragment = SearchHotFragment()

    private var guessFragment = SearchGuessFragment()

    fun getGuessFragment(): SearchGuessFragment {
        return guessFragment
    }

    fun getHotFragment(): SearchHotFragment {
        return hotFragment
    }

    /**
     * Receives every text change, including the empty string, and is completed in onDestroy so the
     * chain ends with the screen.
     */
    private val querySubject: PublishSubject<String> = PublishSubject.create()

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        val hotTransaction = supportFragmentManager.beginTransaction()
        // Both fragments share frame_search. The guess fragment is hidden right after being added,
        // so the hot list is what first appears.
        hotTransaction.add(R.id.frame_search, hotFragment)
        hotTransaction.commit()

        val guessTransaction = supportFragmentManager.beginTransaction()
        guessTransaction.add(R.id.frame_search, guessFragment)
        guessTransaction.commit()
        hideFragment(guessFragment)

        // Bind search view
        setupViews()

        // Bind query stream

        querySubject
            .compose(bindToLifecycle()) // 绑定生命周期周期
            .doOnNext { str ->
                if (str.isEmpty()) {
                    // This runs before the debounce so that clearing the field restores the hot
                    // list without the 500 ms delay. The empty string still reaches the mapper
                    // later and produces the same result again.
                    showFragment(hotFragment)
                    hideFragment(guessFragment)
                }
            }
            .debounce(500, TimeUnit.MILLISECONDS)
            .flatMap(SearchKeywordMapper)
            .subscribe(Consumer {
                val (key, resultData) = it
                // A result for a keyword that no longer matches the text is stale and ignored.
                if (key != findViewById<EditText>(ViewIds.tv_content).text.toString()) return@Consumer
                // No suggestions means the hot/history view stays in front instead of an empty
                // guess list.
                if (resultData.isNullOrEmpty()) {
                    showFragment(hotFragment)
                    hideFragment(guessFragment)
                } else {
                    showFragment(guessFragment)
                    hideFragment(hotFragment)
                    guessFragment.showResult(key, resultData)
                }
            }, Consumer<Throwable> {
                // The mapper never signals an error itself, but any error that does arrive ends
                // the subscription, so the hot fragment is shown as the final state.
                showFragment(hotFragment)
                hideFragment(guessFragment)
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        querySubject.onComplete()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Removes the saved fragment and registry state so nothing is restored on recreation.
        // onCreate always adds fresh instances, and without this the container could hold restored
        // fragments as well as the new ones.
        outState.putParcelable("android:support:fragments", null)
        outState.remove("android:fragments")
        outState.remove("androidx.lifecycle.BundlableSavedStateRegistry.key")
    }

    private fun setupViews() {
        val etKeyword = findViewById<EditText>(ViewIds.tv_content)

        etKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Keeps the clear button visible only while there is text, and forwards every change
            // to the query stream.
            override fun onTextChanged(str: CharSequence, start: Int, before: Int, count: Int) {
                val s = str.toString()
                val btnClear = findViewById<ImageView>(ViewIds.search_words_clear)
                btnClear.visibility = if (s.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                querySubject.onNext(s)

            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })

        etKeyword.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    // Hides the soft keyboard as soon as the field loses focus.
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        findViewById<EditText>(ViewIds.tv_content).windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        findViewById<ImageView>(ViewIds.search_words_clear).setOnClickListener {
            val et = findViewById<EditText>(ViewIds.tv_content)

            val factory = Editable.Factory.getInstance()
            // Setting an empty Editable fires onTextChanged with "", which hides the clear button
            // and brings back the hot fragment through the stream.
            val editable: Editable = factory.newEditable("")
            et.text = editable
        }
        findViewById<TextView>(ViewIds.tv_search).setOnClickListener {
            val et = findViewById<EditText>(ViewIds.tv_content)
            // An empty field only shows a toast, and no result screen is opened.
            if (et.text.toString().isEmpty()) {
                ToastUtils.showOnMainThread("请输入搜索关键字")
                return@setOnClickListener
            }
            SearchResultActivity.LAUNCHER
                .start(this, findViewById<EditText>(ViewIds.tv_content).text.toString())
        }
        // ValueSelector chooses between two drawables for the search icon; the same call is used
        // for the clear icon below.
        findViewById<ImageView>(ViewIds.iv_search_icon).setImageResource(
            ValueSelector
                .select(R.drawable.main_page_search_icon_day, R.drawable.icon_search)
        )
        findViewById<ImageView>(ViewIds.search_words_clear).setImageResource(
            ValueSelector
                .select(R.drawable.search_words_clear_day, R.drawable.search_words_clear)
        )
    }

    private fun showFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        // commitAllowingStateLoss is used because these calls also run from stream callbacks that
        // can fire after the state has been saved. A plain commit would throw
        // IllegalStateException at that point.
        ft.show(fragment)
        ft.commitAllowingStateLoss()
    }

    private fun hideFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        ft.hide(fragment)
        ft.commitAllowingStateLoss()
    }
}
