/*
 * Wires a gRPC service named talrilia.Pusher with one unary method, Push, that takes a PushRequest
 * and returns a PushResponse. METHOD_PUSH carries the full method name and the protobuf
 * marshallers for both message types. Clients open calls with it through three stub styles:
 * callback, blocking, or ListenableFuture. On the server, PusherImplBase.bindService pairs it with
 * a MethodHandlers instance whose id selects push on the subclass.
 */
package talrilia;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.CallOptions;
import io.grpc.MethodDescriptor;
import io.grpc.ServiceDescriptor;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;

public class PusherGrpc {

  private PusherGrpc() {}

  /**
   * This must match the service part of the name built for METHOD_PUSH, or building the
   * ServiceDescriptor fails.
   */
  public static final String SERVICE_NAME = "talrilia.Pusher";

  // Static method descriptors that strictly reflect the proto.
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final MethodDescriptor<Talrilia.PushRequest,
      Talrilia.PushResponse> METHOD_PUSH = MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "talrilia.Pusher", "Push"),
          ProtoUtils.marshaller(Talrilia.PushRequest.getDefaultInstance()),
          ProtoUtils.marshaller(Talrilia.PushResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static PusherStub newStub(io.grpc.Channel channel) {
    return new PusherStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static PusherBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new PusherBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static PusherFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new PusherFutureStub(channel);
  }

  public static abstract class PusherImplBase implements io.grpc.BindableService {

    /**
     * Without an override, every request is answered with an UNIMPLEMENTED status on
     * responseObserver. An override must finish by calling onNext then onCompleted, or onError,
     * exactly once.
     */
    public void push(Talrilia.PushRequest request,
        io.grpc.stub.StreamObserver<Talrilia.PushResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_PUSH, responseObserver);
    }

    /**
     * asyncUnaryCall makes the server read exactly one request before calling the handler's
     * (request, observer) invoke, which forwards it to push.
     */
    @java.lang.Override public io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_PUSH,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                Talrilia.PushRequest,
                Talrilia.PushResponse>(
                  this, METHODID_PUSH)))
          .build();
    }
  }

  /**
   * The callback-style stub. CallOptions changes such as deadlines produce a new stub through
   * build rather than altering this one.
   */
  public static final class PusherStub extends AbstractStub<PusherStub> {
    private PusherStub(io.grpc.Channel channel) {
      super(channel);
    }

    private PusherStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected PusherStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new PusherStub(channel, callOptions);
    }

    public void push(Talrilia.PushRequest request,
        io.grpc.stub.StreamObserver<Talrilia.PushResponse> responseObserver) {
      // The request is sent and the call half-closed right away, and the method returns without
      // waiting. The response, or a failure status, is later delivered to responseObserver.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_PUSH, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A copy returned by build keeps the channel and carries the new CallOptions, so deadlines can
   * be set for each call site.
   */
  public static final class PusherBlockingStub extends AbstractStub<PusherBlockingStub> {
    private PusherBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private PusherBlockingStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected PusherBlockingStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new PusherBlockingStub(channel, callOptions);
    }

    public Talrilia.PushResponse push(Talrilia.PushRequest request) {
      // The calling thread waits until the server answers. A non-OK status is thrown as a
      // StatusRuntimeException instead of being returned.
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_PUSH, getCallOptions(), request);
    }
  }

  /**
   * A future-returning stub. Its copies come from build in the same way as the other stubs.
   */
  public static final class PusherFutureStub extends AbstractStub<PusherFutureStub> {
    private PusherFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private PusherFutureStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected PusherFutureStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new PusherFutureStub(channel, callOptions);
    }

    public ListenableFuture<Talrilia.PushResponse> push(
        Talrilia.PushRequest request) {
      // The future completes with the response or fails with the call's status. Cancelling it
      // cancels the underlying call.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_PUSH, getCallOptions()), request);
    }
  }

  /**
   * This id is used only by MethodHandlers' switches to select push.
   */
  private static final int METHODID_PUSH = 0;

  /**
   * One handler class serves every method kind. With only the unary Push here, only the
   * request-taking invoke does any work.
   */
  private static class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final PusherImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(PusherImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_PUSH:
          // The casts hold because bindService pairs METHODID_PUSH with the descriptor whose types
          // are PushRequest and PushResponse.
          serviceImpl.push((Talrilia.PushRequest) request,
              (io.grpc.stub.StreamObserver<Talrilia.PushResponse>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Pusher has no streaming-request methods, so any id reaching this overload throws
      // AssertionError.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * A fresh descriptor listing METHOD_PUSH is returned on each call. bindService relies on it to
   * check that the registered method belongs to this service.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    return new ServiceDescriptor(SERVICE_NAME,
        METHOD_PUSH);
  }

}
