package unnamed

/** Attributes of a subchannel: gRPC's own. */
typealias AttrSet = io.grpc.Attributes
