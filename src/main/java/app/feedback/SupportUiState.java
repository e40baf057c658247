/*
 * Immutable UI state that pairs the smart prompt on show, which may be null, with whether the
 * feedback sheet is open. equals compares the prompt by reference and the flag by value, and
 * hashCode mixes both. copy$default builds a new state that takes each field from either the
 * arguments or the existing instance, chosen by mask bit.
 */
package app.feedback;

public final class SupportUiState {
    public final PromptType activeSmartPrompt;
    public final boolean showFeedbackSheet;

    public SupportUiState() {
        // Default state: no prompt and the sheet hidden.
        this(0);
    }

    /**
     * The int argument is ignored; the result is always a null prompt with the sheet hidden.
     */
    public SupportUiState(int unused) {
        this(null, false);
    }

    /**
     * Mask bit 1 keeps the current prompt and bit 2 keeps the current sheet flag. For example,
     * mask 1 with showFeedbackSheet=true copies the prompt and shows the sheet.
     */
    public static SupportUiState copy$default(SupportUiState supportUiState, PromptType promptType, boolean showFeedbackSheet, int mask) {
        if ((mask & 1) != 0) {
            promptType = supportUiState.activeSmartPrompt;
        }
        if ((mask & 2) != 0) {
            showFeedbackSheet = supportUiState.showFeedbackSheet;
        }
        // A null source fails here with NullPointerException even when mask is 0 and no field was
        // read.
        supportUiState.getClass();
        return new SupportUiState(promptType, showFeedbackSheet);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SupportUiState)) {
            return false;
        }
        SupportUiState supportUiState = (SupportUiState) obj;
        // Prompts match only when they are the same reference; equals on PromptType is not called.
        if (this.activeSmartPrompt != supportUiState.activeSmartPrompt) {
            return false;
        }
        if (this.showFeedbackSheet != supportUiState.showFeedbackSheet) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        PromptType promptType = this.activeSmartPrompt;
        int hashCode;
        if (promptType == null) {
            hashCode = 0;
        } else {
            hashCode = promptType.hashCode();
        }
        // With a null prompt the hash is 0*31 + Boolean.hashCode(false) = 1237 for a hidden sheet,
        // or 1231 when it is shown.
        return Boolean.hashCode(this.showFeedbackSheet) + (hashCode * 31);
    }

    @Override
    public final String toString() {
        return "SupportUiState(activeSmartPrompt=" + this.activeSmartPrompt + ", showFeedbackSheet=" + this.showFeedbackSheet + ")";
    }

    public SupportUiState(PromptType promptType, boolean showFeedbackSheet) {
        this.activeSmartPrompt = promptType;
        this.showFeedbackSheet = showFeedbackSheet;
    }
}
