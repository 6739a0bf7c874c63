/*
 * Two possible outcomes: an error message, or a string map plus challenge and formatted data.
 */
package app.viewmodel

sealed class FlickerResult {
    data class Error(val errorMessage: String) : FlickerResult()
    data class Success(val flickerDataAsMap: HashMap<String, String>, val challengeData: String, val formattedData: String) : FlickerResult()
}
