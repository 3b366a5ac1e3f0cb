/*
 * Hosts a SubjectDetailFragment built from the SelectTopic that arrives in the launching intent's
 * extras under selectTopicKey.
 */
package com.soltetec.newstar.module.subject

import android.os.Bundle
import com.soltetec.newstar.R
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.NBMvpPresenter
import com.sina.ggt.httpprovider.data.SelectTopic

class SubjectDetailActivity : NBBaseActivity<NBMvpPresenter<*, *>>() {
    companion object {
        private val keyId = "KEY_ID"
        val selectTopicKey = "SELECT_TOPIC"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subject_detail)
        val factory = SubjectDetailFragment.Companion
        // Both the extras and the key must be present: the !! throws on missing extras, and the
        // non-null cast throws on a missing or non-SelectTopic value.
        addFragment(factory.newInstance(intent.extras!![selectTopicKey] as SelectTopic), false)

    }

}
