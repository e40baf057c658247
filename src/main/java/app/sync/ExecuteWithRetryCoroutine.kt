package app.sync

// The context is captured with the pipeline but not passed to the fetch itself.
suspend fun ExecuteWithRetryCoroutine(
    pipeline: ResourceExecutor,
    context: ExecutionContext
): Any
{
    // Exceptions thrown by fetch reach the caller; nothing here catches them.
    return pipeline.execute()
}
