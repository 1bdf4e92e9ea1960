package unnamed

/** How a lazy value guards its first computation: the standard library's modes. */
typealias SyncMode = LazyThreadSafetyMode
