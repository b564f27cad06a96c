package com.evmeto.vehicle.splashpage.privacy

import io.reactivex.processors.BehaviorProcessor

/**
 * Being a BehaviorProcessor, it replays the latest value to new subscribers.
 */
object PrivacyEvents {
    // Emits true once the privacy policy has been agreed to
    val agreementSubject = BehaviorProcessor.create<Boolean>()
}
