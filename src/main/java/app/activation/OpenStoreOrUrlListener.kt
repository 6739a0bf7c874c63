package app.activation

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import app.flow.model.UpdateModel
import timber.log.Timber

// opens the given url, else the Play Store page of the app
class OpenStoreOrUrlListener(private val url:String?, private val handler:AstSdkHandler, private val updateModel:UpdateModel) : (AlertDialog, Int) -> Unit {

    override fun invoke(dialog:AlertDialog, whichButton:Int) {
        dialog.dismiss()
        // Any non-empty url is opened directly; an empty or missing one leads to the Play Store page.
        if (!url.isNullOrEmpty()) {
            // storeUrl receives the update model's url, not the url being opened.
            handler.storeUrl = updateModel.updateUrl.toString()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // The handler's context may not be an Activity, and starting from one that isn't
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            handler.context.startActivity(intent)
        } else if ("https://play.google.com/store/apps/details?id=com.example.app" != "") {
            val intent = Intent(Intent.ACTION_VIEW)
            Timber.d("playstore Url " + handler.storeUrl)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            handler.context.startActivity(intent)
        } else {
            Timber.d("updateInfoUrl empty")
        }
    }
}
