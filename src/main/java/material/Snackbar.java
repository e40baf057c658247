/*
 * Read-only view of a message: its title, body, duration and indeterminate flag.
 */
package material;

import androidx.compose.material3.SnackbarDuration;

public interface Snackbar {
    SnackbarDuration getDuration();

    String getTitle();

    boolean isIndeterminate();

    String getBody();
}
