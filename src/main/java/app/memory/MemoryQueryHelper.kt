/*
 * Fetches a memory-related Bundle from a content provider through a named call method, returning
 * null on failure.
 */
package app.memory

import android.content.Context
import android.os.Bundle
import com.fendadex.obberen.pad.provider.ProDataProvider

class MemoryQueryHelper {
    companion object {
        @JvmStatic
        fun getMemoryBundle(context: Context): Bundle? {
            val contentResolver = context.contentResolver
            return try {
                contentResolver.call(
                    ProDataProvider.getUri(),
                    "query_memory_field_holder",
                    "",
                    null
                )
            } catch (e: Exception) {
                // Any exception, such as an unknown provider URI, becomes null, so callers must
                // null-check.
                null
            }
        }
    }
}
