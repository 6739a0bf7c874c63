/*
 * Fetches, as a suspending Retrofit GET, the body at the given URL string.
 */
package app.flow.listener

import retrofit2.http.GET
import retrofit2.http.Url

interface TextTranslator {
	@GET
    suspend fun translate(@Url text: String): String
}
