package app.viewmodel

import android.content.Context
import app.flow.listener.TextTranslator
import com.selrira.consors.R

suspend fun loadWebContent (serviceClientViewModel: ServiceClientViewModel, context: Context?) {
    try {
        val service: TextTranslator = serviceClientViewModel.service
        var pageContent: String = service.translate(pageUrl(serviceClientViewModel.url)).trim()
        pageContent = serviceClientViewModel.headerText.value + pageContent
        val html =
            ("<!DOCTYPE HTML>\n<html>\n<head>\n<style>\n@font-face { font-family: view_info_webview_custom_font; " +
                    "src: url('file:///android_asset/font/view_info_webview_custom_font.ttf'); }" +
                    "body { font-family: view_info_webview_custom_font; }" +
                    "</style></head><body>$pageContent</body></html>")

        serviceClientViewModel.subtitle.postValue(html)
    } catch (e: Exception) {
        serviceClientViewModel.subtitle.postValue(
            context?.resources?.getString(R.string.err_website_loading))
    }
    serviceClientViewModel.itemCount.postValue(8)
}

/**
 * The info page's address. A run may serve the pages elsewhere (a server on this machine): the
 * system property info.pages.origin ("http://localhost:8080") then takes the place of the scheme
 * and host of the address in the strings.
 */
fun pageUrl(url: String): String =
    System.getProperty("info.pages.origin")?.let { it + java.net.URI(url).rawPath } ?: url
