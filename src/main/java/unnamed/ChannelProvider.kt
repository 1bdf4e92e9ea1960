package unnamed

// The channel provider role is gRPC's own ManagedChannelProvider.
typealias ChannelProvider = io.grpc.ManagedChannelProvider
