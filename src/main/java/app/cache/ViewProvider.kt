package app.cache

import android.view.View

/**
 * Interface that provides a [View].
 */
interface ViewProvider {
    /**
     * Nullable, so callers must handle the case where no view exists yet.
     */
    val view: View?
}
