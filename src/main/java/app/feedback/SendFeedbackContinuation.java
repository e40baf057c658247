package app.feedback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "net.norlatro.tunnels.data.support.FeedbackRepository", f = "FeedbackRepository.kt", l = {41}, m = "sendFeedback")
public final class SendFeedbackContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FeedbackRepository this$0;

    public SendFeedbackContinuation(FeedbackRepository feedbackRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = feedbackRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit tells submitFeedback it is resuming, so it continues from the saved
        // label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.submitFeedback(null, null, null, this);
    }
}
