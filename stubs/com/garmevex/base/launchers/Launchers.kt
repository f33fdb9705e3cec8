// Stands in for the UI base library's launchers (com.garmevex.base.launchers): ActivityLauncher, DialogFragmentLauncher
// and FragmentLauncher, written from their callers.
package com.garmevex.base.launchers

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.garmevex.base.tools.bundleOf
import com.garmevex.base.tools.putExtras
import java.io.Serializable

class ActivityLauncher(
    private val activityClass: Class<out Activity>,
    private vararg val extras: Pair<String, Serializable?>,
    private var flags: Int = 0
) {

    interface DefaultCompanion

    fun addFlags(flags: Int): ActivityLauncher = apply { this.flags = this.flags or flags }

    fun createIntent(context: Context): Intent = Intent(context, activityClass).putExtras(extras).addFlags(flags)

    /**
     * From a context that is no activity the activity starts in a new task.
     */
    fun launch(context: Context) {
        val intent = createIntent(context)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun launchForResult(activity: Activity, requestCode: Int) =
        activity.startActivityForResult(createIntent(activity), requestCode)

    fun launchForResult(fragment: Fragment, requestCode: Int) =
        fragment.startActivityForResult(createIntent(fragment.requireContext()), requestCode)
}

class DialogFragmentLauncher(private val dialogFragmentClass: Class<out DialogFragment>) {

    fun launch(fragmentManager: FragmentManager) =
        dialogFragmentClass.newInstance().show(fragmentManager, dialogFragmentClass.name)
}

class FragmentLauncher(
    private val fragmentClass: Class<out Fragment>,
    private vararg val extras: Pair<String, Serializable?>
) {

    fun createFragment(): Fragment = fragmentClass.newInstance().apply {
        if (extras.isNotEmpty()) arguments = bundleOf(*extras)
    }
}
