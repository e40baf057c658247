/*
 * Submits the current text field value to the rename handler.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class SubmitTextLambda implements Function0 {
    public final RenameHandler handler;
    public final MutableState textState;

    public SubmitTextLambda(RenameHandler handler, MutableState textState) {
        this.handler = handler;
        this.textState = textState;
    }

    @Override
    public final Object invoke() {
        // Trims leading and trailing whitespace first, so "  name " arrives as "name"; the state
        // value must be a non-null String or the cast and the trim fail.
        this.handler.invoke(StringsKt.trim((String) this.textState.getValue()).toString());
        return Unit.INSTANCE;
    }
}
