// Stand-in for the speech SDK's sentence timer (asr.sdk.core, not served): marks that a sentence
// got no further result within the sentence timeout.
package asr.sdk.core

import app.asr.util.AsrLog

object SentenceRunnable : Runnable {
    override fun run() {
        AsrLog.log("sentence timeout")
    }
}
