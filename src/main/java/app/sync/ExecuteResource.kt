package app.sync

// [context] is not passed on: the executor runs without it.
suspend fun executeResource(
    executor: ResourceExecutor,
    context: ExecutionContext
): Any
{
    // Exceptions thrown by fetch reach the caller; nothing here catches them.
    return executor.execute()
}
