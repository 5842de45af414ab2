/*
 * Wires a gRPC service named talrilia.Ingester that has one client-streaming method,
 * TransferChunks, in which the caller streams TimeSeriesChunk messages and gets back one
 * TransferChunksResponse. The static METHOD_TRANSFER_CHUNKS descriptor is shared by both sides.
 * Client stubs open calls with it on a Channel. IngesterImplBase.bindService registers it with a
 * MethodHandlers adapter that routes each incoming stream to the subclass's transferChunks. The
 * stubs never change after creation; AbstractStub makes reconfigured copies through each build
 * override.
 */
package talrilia;

import io.grpc.CallOptions;
import io.grpc.MethodDescriptor;
import io.grpc.ServiceDescriptor;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;

public class IngesterGrpc {

  private IngesterGrpc() {}

  /**
   * This string must name the same service as the literal passed to generateFullMethodName,
   * because ServiceDescriptor rejects methods whose full name belongs to another service.
   */
  public static final String SERVICE_NAME = "talrilia.Ingester";

  // Static method descriptors that strictly reflect the proto.
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final MethodDescriptor<Talrilia.TimeSeriesChunk,
      Talrilia.TransferChunksResponse> METHOD_TRANSFER_CHUNKS = MethodDescriptor.create(
          MethodDescriptor.MethodType.CLIENT_STREAMING,
          MethodDescriptor.generateFullMethodName(
              "talrilia.Ingester", "TransferChunks"),
          ProtoUtils.marshaller(Talrilia.TimeSeriesChunk.getDefaultInstance()),
          ProtoUtils.marshaller(Talrilia.TransferChunksResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static IngesterStub newStub(io.grpc.Channel channel) {
    return new IngesterStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static IngesterBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new IngesterBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static IngesterFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new IngesterFutureStub(channel);
  }

  public static abstract class IngesterImplBase implements io.grpc.BindableService {

    /**
     * A subclass that does not override this answers every call with an UNIMPLEMENTED status, and
     * the returned observer discards whatever chunks the client sends.
     */
    public io.grpc.stub.StreamObserver<Talrilia.TimeSeriesChunk> transferChunks(
        io.grpc.stub.StreamObserver<Talrilia.TransferChunksResponse> responseObserver) {
      return ServerCalls.asyncUnimplementedStreamingCall(METHOD_TRANSFER_CHUNKS, responseObserver);
    }

    /**
     * asyncClientStreamingCall makes the server call the handler's observer-returning invoke once
     * per incoming stream, so each stream gets its own observer from transferChunks.
     */
    @java.lang.Override public io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_TRANSFER_CHUNKS,
            ServerCalls.asyncClientStreamingCall(
              new MethodHandlers<
                Talrilia.TimeSeriesChunk,
                Talrilia.TransferChunksResponse>(
                  this, METHODID_TRANSFER_CHUNKS))).build();
    }
  }

  /**
   * AbstractStub's with-methods call build to return a new stub on the same channel with altered
   * CallOptions, leaving this instance as it was.
   */
  public static final class IngesterStub extends AbstractStub<IngesterStub> {
    private IngesterStub(io.grpc.Channel channel) {
      super(channel);
    }

    private IngesterStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected IngesterStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new IngesterStub(channel, callOptions);
    }

    /**
     * The call starts at once. The client sends chunks through the returned observer and must call
     * onCompleted on it to end the stream, after which the single response or an error arrives on
     * responseObserver.
     */
    public io.grpc.stub.StreamObserver<Talrilia.TimeSeriesChunk> transferChunks(
        io.grpc.stub.StreamObserver<Talrilia.TransferChunksResponse> responseObserver) {
      return ClientCalls.asyncClientStreamingCall(
          getChannel().newCall(METHOD_TRANSFER_CHUNKS, getCallOptions()), responseObserver);
    }
  }

  /**
   * This stub has no call methods, since TransferChunks is client-streaming and needs
   * IngesterStub's observer-based API.
   */
  public static final class IngesterBlockingStub extends AbstractStub<IngesterBlockingStub> {
    private IngesterBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private IngesterBlockingStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected IngesterBlockingStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new IngesterBlockingStub(channel, callOptions);
    }
  }

  /**
   * This stub has no call methods either; only IngesterStub can issue TransferChunks.
   */
  public static final class IngesterFutureStub extends AbstractStub<IngesterFutureStub> {
    private IngesterFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private IngesterFutureStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected IngesterFutureStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new IngesterFutureStub(channel, callOptions);
    }
  }

  /**
   * This is the selector used by both invoke switches, and it must differ for each method of the
   * service.
   */
  private static final int METHODID_TRANSFER_CHUNKS = 0;

  /**
   * The class implements all four handler interfaces so that one type can back any kind of method.
   * The ServerCalls factory chosen in bindService decides which invoke the server calls.
   */
  private static class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final IngesterImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(IngesterImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The service has no unary or server-streaming method, so every id reaching this overload
      // fails with AssertionError.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_TRANSFER_CHUNKS:
          // The unchecked casts hold because bindService pairs this id with the descriptor whose
          // types are TimeSeriesChunk and TransferChunksResponse.
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.transferChunks(
              (io.grpc.stub.StreamObserver<Talrilia.TransferChunksResponse>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * A new descriptor is built on each call. ServerServiceDefinition.builder requires every method
   * added in bindService to be listed here.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    return new ServiceDescriptor(SERVICE_NAME,
        METHOD_TRANSFER_CHUNKS);
  }

}
