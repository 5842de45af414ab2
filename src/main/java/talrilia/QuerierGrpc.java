/*
 * Declares the client and server plumbing for the gRPC service "talrilia.Querier", which has six
 * calls: Query, QuerySample, Label, Tail, Series and TailersCount. Each call gets one
 * MethodDescriptor that fixes its wire name, its call type (unary or server streaming) and the
 * protobuf marshallers for its request and response messages. Clients reach the service through
 * three stub kinds built from a Channel: async (results go to a StreamObserver), blocking (a
 * direct return value or an Iterator) and future (a ListenableFuture). Servers subclass
 * QuerierImplBase and override the calls they support. bindService then registers each descriptor
 * with a MethodHandlers object that uses an integer method id to route the incoming request back
 * to the matching override.
 */
package talrilia;

import static io.grpc.stub.ClientCalls.asyncServerStreamingCall;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingServerStreamingCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncServerStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

import io.grpc.protobuf.ProtoUtils;

public class QuerierGrpc {

/**
 * The private constructor blocks instantiation, so the class is only a holder for static
 * descriptors, factories and nested types.
 */
private QuerierGrpc() {}

/**
 * Must equal the service part of every full method name below, because getServiceDescriptor groups
 * the six descriptors under this name.
 */
public static final String SERVICE_NAME = "talrilia.Querier";

/**
 * Server streaming: one QueryRequest may bring any number of QueryResponse messages. The full name
 * "talrilia.Querier/Query" is what goes over the wire, so the service and method strings must
 * match the server's definition exactly.
 */
@io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
public static final io.grpc.MethodDescriptor<Talrilia.QueryRequest,
  Talrilia.QueryResponse> METHOD_QUERY =
    io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "talrilia.Querier", "Query"),
      ProtoUtils.marshaller(
          Talrilia.QueryRequest.getDefaultInstance()),
      ProtoUtils.marshaller(
          Talrilia.QueryResponse.getDefaultInstance()));
/**
 * Uses the same SERVER_STREAMING shape as METHOD_QUERY, but with the sample request and response
 * types, under the wire name "talrilia.Querier/QuerySample".
 */
@io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
public static final io.grpc.MethodDescriptor<Talrilia.SampleQueryRequest,
  Talrilia.SampleQueryResponse> METHOD_QUERY_SAMPLE =
    io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "talrilia.Querier", "QuerySample"),
      ProtoUtils.marshaller(
          Talrilia.SampleQueryRequest.getDefaultInstance()),
      ProtoUtils.marshaller(
          Talrilia.SampleQueryResponse.getDefaultInstance()));
/**
 * UNARY: each LabelRequest yields exactly one LabelResponse or an error status, so the client can
 * use the blocking or future stubs and get a single value back.
 */
@io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
public static final io.grpc.MethodDescriptor<Talrilia.LabelRequest,
  Talrilia.LabelResponse> METHOD_LABEL =
    io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "talrilia.Querier", "Label"),
      ProtoUtils.marshaller(
          Talrilia.LabelRequest.getDefaultInstance()),
      ProtoUtils.marshaller(
          Talrilia.LabelResponse.getDefaultInstance()));
/**
 * SERVER_STREAMING like Query: after one TailRequest the server may keep sending TailResponse
 * messages for as long as it keeps the call open.
 */
@io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
public static final io.grpc.MethodDescriptor<Talrilia.TailRequest,
  Talrilia.TailResponse> METHOD_TAIL =
    io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "talrilia.Querier", "Tail"),
      ProtoUtils.marshaller(
          Talrilia.TailRequest.getDefaultInstance()),
      ProtoUtils.marshaller(
          Talrilia.TailResponse.getDefaultInstance()));
/**
 * UNARY descriptor for "talrilia.Querier/Series", sent and received with the protobuf marshallers
 * of SeriesRequest and SeriesResponse.
 */
@io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
public static final io.grpc.MethodDescriptor<Talrilia.SeriesRequest,
  Talrilia.SeriesResponse> METHOD_SERIES =
    io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "talrilia.Querier", "Series"),
      ProtoUtils.marshaller(
          Talrilia.SeriesRequest.getDefaultInstance()),
      ProtoUtils.marshaller(
          Talrilia.SeriesResponse.getDefaultInstance()));
/**
 * UNARY descriptor for "talrilia.Querier/TailersCount". Its marshallers must match the server's
 * message types, or the two sides cannot parse each other's bytes.
 */
@io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
public static final io.grpc.MethodDescriptor<Talrilia.TailersCountRequest,
  Talrilia.TailersCountResponse> METHOD_TAILERS_COUNT =
    io.grpc.MethodDescriptor.create(
      io.grpc.MethodDescriptor.MethodType.UNARY,
      io.grpc.MethodDescriptor.generateFullMethodName(
          "talrilia.Querier", "TailersCount"),
      ProtoUtils.marshaller(
          Talrilia.TailersCountRequest.getDefaultInstance()),
      ProtoUtils.marshaller(
          Talrilia.TailersCountResponse.getDefaultInstance()));

/**
 * Each factory only wraps the given channel and takes no ownership of it, so several stubs can
 * share one Channel and closing the channel stays the caller's job.
 */
public static QuerierStub newStub(io.grpc.Channel channel) {
return new QuerierStub(channel);
}

public static QuerierBlockingStub newBlockingStub(
  io.grpc.Channel channel) {
return new QuerierBlockingStub(channel);
}

public static QuerierFutureStub newFutureStub(
  io.grpc.Channel channel) {
return new QuerierFutureStub(channel);
}

/**
 * A server extends this class and overrides the calls it serves. Any call left alone falls to a
 * default body that ends the call with the UNIMPLEMENTED status, so clients of a partial
 * implementation get a clear error and no hang.
 */
public static abstract class QuerierImplBase implements io.grpc.BindableService {

    public void query(Talrilia.QueryRequest request,
                      io.grpc.stub.StreamObserver<Talrilia.QueryResponse> responseObserver) {
      // This helper is used for the streaming calls too. It only closes the observer with an
      // UNIMPLEMENTED error, so it works the same whatever the call type.
      asyncUnimplementedUnaryCall(METHOD_QUERY, responseObserver);
    }

    public void querySample(Talrilia.SampleQueryRequest request,
                            io.grpc.stub.StreamObserver<Talrilia.SampleQueryResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_QUERY_SAMPLE, responseObserver);
    }

    public void label(Talrilia.LabelRequest request,
                      io.grpc.stub.StreamObserver<Talrilia.LabelResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_LABEL, responseObserver);
    }

    public void tail(Talrilia.TailRequest request,
                     io.grpc.stub.StreamObserver<Talrilia.TailResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_TAIL, responseObserver);
    }

    public void series(Talrilia.SeriesRequest request,
                       io.grpc.stub.StreamObserver<Talrilia.SeriesResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_SERIES, responseObserver);
    }

    public void tailersCount(Talrilia.TailersCountRequest request,
                             io.grpc.stub.StreamObserver<Talrilia.TailersCountResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_TAILERS_COUNT, responseObserver);
    }

    /**
     * Builds the service definition from getServiceDescriptor and pairs each descriptor with a
     * handler of the right kind: asyncServerStreamingCall for Query, QuerySample and Tail, and
     * asyncUnaryCall for Label, Series and TailersCount. The descriptor, the wrapper kind and the
     * METHODID given to each handler must all refer to the same call. For example, an incoming
     * Label request reaches the handler built with METHODID_LABEL (2), and invoke then dispatches
     * it to label().
     */
    @java.lang.Override public io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_QUERY,
            asyncServerStreamingCall(
              new MethodHandlers<
                Talrilia.QueryRequest,
                Talrilia.QueryResponse>(
                  this, METHODID_QUERY)))
          .addMethod(
            METHOD_QUERY_SAMPLE,
            asyncServerStreamingCall(
              new MethodHandlers<
                Talrilia.SampleQueryRequest,
                Talrilia.SampleQueryResponse>(
                  this, METHODID_QUERY_SAMPLE)))
          .addMethod(
            METHOD_LABEL,
            asyncUnaryCall(
              new MethodHandlers<
                Talrilia.LabelRequest,
                Talrilia.LabelResponse>(
                  this, METHODID_LABEL)))
          .addMethod(
            METHOD_TAIL,
            asyncServerStreamingCall(
              new MethodHandlers<
                Talrilia.TailRequest,
                Talrilia.TailResponse>(
                  this, METHODID_TAIL)))
          .addMethod(
            METHOD_SERIES,
            asyncUnaryCall(
              new MethodHandlers<
                Talrilia.SeriesRequest,
                Talrilia.SeriesResponse>(
                  this, METHODID_SERIES)))
          .addMethod(
            METHOD_TAILERS_COUNT,
            asyncUnaryCall(
              new MethodHandlers<
                Talrilia.TailersCountRequest,
                Talrilia.TailersCountResponse>(
                  this, METHODID_TAILERS_COUNT)))
          .build();
    }
  }

/**
 * Async stub: each method starts the call and returns at once. Responses, errors and completion
 * are all delivered to the supplied StreamObserver.
 */
public static final class QuerierStub extends io.grpc.stub.AbstractStub<QuerierStub> {
  private QuerierStub(io.grpc.Channel channel) {
    super(channel);
  }

  private QuerierStub(io.grpc.Channel channel,
      io.grpc.CallOptions callOptions) {
    super(channel, callOptions);
  }

  /**
   * AbstractStub calls build when options change, for example with a deadline, and gets back a new
   * stub of this same type. The original stub keeps its own CallOptions.
   */
  @java.lang.Override
  protected QuerierStub build(io.grpc.Channel channel,
      io.grpc.CallOptions callOptions) {
    return new QuerierStub(channel, callOptions);
  }

    public void query(Talrilia.QueryRequest request,
                      io.grpc.stub.StreamObserver<Talrilia.QueryResponse> responseObserver) {
      // A fresh ClientCall is made for every invocation with the stub's current CallOptions. For a
      // streaming call the observer may get several onNext calls before onCompleted.
      asyncServerStreamingCall(
          getChannel().newCall(METHOD_QUERY, getCallOptions()), request, responseObserver);
    }

    public void querySample(Talrilia.SampleQueryRequest request,
                            io.grpc.stub.StreamObserver<Talrilia.SampleQueryResponse> responseObserver) {
      asyncServerStreamingCall(
          getChannel().newCall(METHOD_QUERY_SAMPLE, getCallOptions()), request, responseObserver);
    }

    public void label(Talrilia.LabelRequest request,
                      io.grpc.stub.StreamObserver<Talrilia.LabelResponse> responseObserver) {
      // Unary through the async stub: the observer gets one onNext followed by onCompleted, or
      // gets onError alone.
      asyncUnaryCall(
          getChannel().newCall(METHOD_LABEL, getCallOptions()), request, responseObserver);
    }

    public void tail(Talrilia.TailRequest request,
                     io.grpc.stub.StreamObserver<Talrilia.TailResponse> responseObserver) {
      asyncServerStreamingCall(
          getChannel().newCall(METHOD_TAIL, getCallOptions()), request, responseObserver);
    }

    public void series(Talrilia.SeriesRequest request,
                       io.grpc.stub.StreamObserver<Talrilia.SeriesResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_SERIES, getCallOptions()), request, responseObserver);
    }

    public void tailersCount(Talrilia.TailersCountRequest request,
                             io.grpc.stub.StreamObserver<Talrilia.TailersCountResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_TAILERS_COUNT, getCallOptions()), request, responseObserver);
    }
  }

/**
 * Blocking stub: unary methods wait for the single response, and streaming methods return an
 * Iterator whose hasNext and next block until the next message, the end of the stream or an error
 * arrives.
 */
public static final class QuerierBlockingStub extends io.grpc.stub.AbstractStub<QuerierBlockingStub> {
  private QuerierBlockingStub(io.grpc.Channel channel) {
    super(channel);
  }

  private QuerierBlockingStub(io.grpc.Channel channel,
      io.grpc.CallOptions callOptions) {
    super(channel, callOptions);
  }

  @java.lang.Override
  protected QuerierBlockingStub build(io.grpc.Channel channel,
      io.grpc.CallOptions callOptions) {
    return new QuerierBlockingStub(channel, callOptions);
  }

    public java.util.Iterator<Talrilia.QueryResponse> query(
        Talrilia.QueryRequest request) {
      // The returned Iterator drives the whole stream. The caller should read it to the end so the
      // call can finish, because calls to hasNext or next fail with a runtime exception once the
      // server reports an error status.
      return blockingServerStreamingCall(
          getChannel(), METHOD_QUERY, getCallOptions(), request);
    }

    public java.util.Iterator<Talrilia.SampleQueryResponse> querySample(
        Talrilia.SampleQueryRequest request) {
      return blockingServerStreamingCall(
          getChannel(), METHOD_QUERY_SAMPLE, getCallOptions(), request);
    }

    public Talrilia.LabelResponse label(Talrilia.LabelRequest request) {
      // Waits for the one LabelResponse and throws a StatusRuntimeException if the call ends with
      // an error status.
      return blockingUnaryCall(
          getChannel(), METHOD_LABEL, getCallOptions(), request);
    }

    public java.util.Iterator<Talrilia.TailResponse> tail(
        Talrilia.TailRequest request) {
      return blockingServerStreamingCall(
          getChannel(), METHOD_TAIL, getCallOptions(), request);
    }

    public Talrilia.SeriesResponse series(Talrilia.SeriesRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_SERIES, getCallOptions(), request);
    }

    public Talrilia.TailersCountResponse tailersCount(Talrilia.TailersCountRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_TAILERS_COUNT, getCallOptions(), request);
    }
  }

/**
 * The future stub offers only the three unary calls. A ListenableFuture holds a single result, so
 * the streaming calls Query, QuerySample and Tail are reached through the async or blocking stubs.
 */
public static final class QuerierFutureStub extends io.grpc.stub.AbstractStub<QuerierFutureStub> {
  private QuerierFutureStub(io.grpc.Channel channel) {
    super(channel);
  }

  private QuerierFutureStub(io.grpc.Channel channel,
      io.grpc.CallOptions callOptions) {
    super(channel, callOptions);
  }

  @java.lang.Override
  protected QuerierFutureStub build(io.grpc.Channel channel,
      io.grpc.CallOptions callOptions) {
    return new QuerierFutureStub(channel, callOptions);
  }

    public com.google.common.util.concurrent.ListenableFuture<Talrilia.LabelResponse> label(
        Talrilia.LabelRequest request) {
      // The future completes with the response or fails with the call's error status. Cancelling
      // it cancels the underlying call.
      return futureUnaryCall(
          getChannel().newCall(METHOD_LABEL, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Talrilia.SeriesResponse> series(
        Talrilia.SeriesRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_SERIES, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Talrilia.TailersCountResponse> tailersCount(
        Talrilia.TailersCountRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_TAILERS_COUNT, getCallOptions()), request);
    }
  }

/**
 * Dispatch keys for MethodHandlers. They must be unique and must match both the ids given in
 * bindService and the cases in invoke, or a request would reach the wrong override.
 */
private static final int METHODID_QUERY = 0;
private static final int METHODID_QUERY_SAMPLE = 1;
private static final int METHODID_LABEL = 2;
private static final int METHODID_TAIL = 3;
private static final int METHODID_SERIES = 4;
private static final int METHODID_TAILERS_COUNT = 5;

/**
 * One class implements all four ServerCalls handler interfaces so that a single object can be
 * handed to either the unary or the streaming wrapper. Only the single-request invoke below does
 * any work.
 */
private static class MethodHandlers<Req, Resp> implements
    io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
    io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
    io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
    io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
  private final QuerierImplBase serviceImpl;
  private final int methodId;

  public MethodHandlers(QuerierImplBase serviceImpl, int methodId) {
    this.serviceImpl = serviceImpl;
    this.methodId = methodId;
  }

  @java.lang.Override
  @java.lang.SuppressWarnings("unchecked")
  public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
    // Casts the generic request and observer to the concrete types of the call picked by methodId.
    // The casts hold only because bindService pairs each id with the descriptor of the same types.
    switch (methodId) {
      case METHODID_QUERY:
        serviceImpl.query((Talrilia.QueryRequest) request,
            (io.grpc.stub.StreamObserver<Talrilia.QueryResponse>) responseObserver);
        break;
      case METHODID_QUERY_SAMPLE:
        serviceImpl.querySample((Talrilia.SampleQueryRequest) request,
            (io.grpc.stub.StreamObserver<Talrilia.SampleQueryResponse>) responseObserver);
        break;
      case METHODID_LABEL:
        serviceImpl.label((Talrilia.LabelRequest) request,
            (io.grpc.stub.StreamObserver<Talrilia.LabelResponse>) responseObserver);
        break;
      case METHODID_TAIL:
        serviceImpl.tail((Talrilia.TailRequest) request,
            (io.grpc.stub.StreamObserver<Talrilia.TailResponse>) responseObserver);
        break;
      case METHODID_SERIES:
        serviceImpl.series((Talrilia.SeriesRequest) request,
            (io.grpc.stub.StreamObserver<Talrilia.SeriesResponse>) responseObserver);
        break;
      case METHODID_TAILERS_COUNT:
        serviceImpl.tailersCount((Talrilia.TailersCountRequest) request,
            (io.grpc.stub.StreamObserver<Talrilia.TailersCountResponse>) responseObserver);
        break;
      default:
        // Any id outside 0 to 5 means the ids and the switch have drifted apart, and it fails at
        // once.
        throw new AssertionError();
    }
  }

  @java.lang.Override
  @java.lang.SuppressWarnings("unchecked")
  public io.grpc.stub.StreamObserver<Req> invoke(
      io.grpc.stub.StreamObserver<Resp> responseObserver) {
    // The observer-returning invoke serves client-streaming and bidi calls. None of the six calls
    // registered here is of either kind, so this switch has only a default case.
    switch (methodId) {
      default:
        throw new AssertionError();
    }
  }
}

/**
 * Returns a new descriptor on each call, listing the service name and all six method descriptors.
 * bindService builds its definition from this, so a call missing from this list could not be
 * registered there.
 */
public static io.grpc.ServiceDescriptor getServiceDescriptor() {
return new io.grpc.ServiceDescriptor(SERVICE_NAME,
    METHOD_QUERY,
    METHOD_QUERY_SAMPLE,
    METHOD_LABEL,
    METHOD_TAIL,
    METHOD_SERIES,
    METHOD_TAILERS_COUNT);
}
}
