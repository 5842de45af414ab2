/*
 * Runs a gRPC backend in memory that pushes, queries and ingests log streams, and drives it from a
 * client in the same process. main gives Pusher and Querier one shared list, so the streams pushed
 * first are what the later query, sample, label, tail and series calls read. Ingester keeps
 * received chunks in a list of its own. main starts the server, opens a plaintext channel to the
 * port it got, calls each method in turn, and then shuts down the channel and then the server.
 * Recorder turns an async response observer into a future that the caller can block on.
 */
package talrilia;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.TextFormat;
import io.grpc.BindableService;
import io.grpc.Grpc;
import io.grpc.InsecureChannelCredentials;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the three services from memory on localhost and calls every method once through the
 * stubs. The port comes from the first argument, else a free one is taken.
 */
public class Example {

  /**
   * Starts a plaintext server on the loopback address; port 0 takes a free one.
   */
  static Server serve(int port, BindableService... services) throws IOException {
    // Binding to the loopback address keeps the server reachable from this machine only. When port
    // 0 is asked for, callers read the real port back through Server.getPort().
    NettyServerBuilder builder = NettyServerBuilder.forAddress(
        new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    for (BindableService service : services) {
      builder.addService(service);
    }
    // start() binds the socket here and throws IOException if the port is already taken.
    return builder.build().start();
  }

  /**
   * Keeps the streams of every push in the list it shares with a Querier.
   */
  static class Pusher extends PusherGrpc.PusherImplBase {
    /**
     * This list is shared with Querier, and gRPC may run calls on different threads, so main
     * passes in a CopyOnWriteArrayList.
     */
    final List<Talrilia.Stream> streams;

    Pusher(List<Talrilia.Stream> streams) {
      this.streams = streams;
    }

    @Override
    public void push(Talrilia.PushRequest request,
        StreamObserver<Talrilia.PushResponse> responseObserver) {
      // Streams are appended in request order and duplicates are kept. An empty request adds
      // nothing but is still acknowledged.
      streams.addAll(request.getStreamsList());
      // A unary call needs exactly one onNext before onCompleted. The default instance serves as
      // an empty acknowledgement.
      responseObserver.onNext(Talrilia.PushResponse.getDefaultInstance());
      responseObserver.onCompleted();
    }
  }

  /**
   * Answers from the pushed streams; a stream matches a selector when its label string contains the
   * selector's text.
   */
  static class Querier extends QuerierGrpc.QuerierImplBase {
    final List<Talrilia.Stream> streams;
    /**
     * Counts tail calls since this Querier was built, not tailers that are still open. It is
     * atomic because calls can run on separate threads.
     */
    final AtomicInteger tails = new AtomicInteger();

    Querier(List<Talrilia.Stream> streams) {
      this.streams = streams;
    }

    /**
     * This is a plain substring test on the label string, so "web" matches {app="web",env="prod"}
     * and so does "prod". An empty selector matches every stream. Results keep push order.
     */
    private List<Talrilia.Stream> matching(String selector) {
      List<Talrilia.Stream> found = new ArrayList<>();
      for (Talrilia.Stream stream : streams) {
        if (stream.getLabels().contains(selector)) {
          found.add(stream);
        }
      }
      return found;
    }

    @Override
    public void query(Talrilia.QueryRequest request,
        StreamObserver<Talrilia.QueryResponse> responseObserver) {
      // Sends one message per matching stream. With no match only completion is sent, so the
      // client's iterator has no next element, which is what main's app="db" check shows.
      for (Talrilia.Stream stream : matching(request.getSelector())) {
        responseObserver.onNext(Talrilia.QueryResponse.newBuilder().addStreams(stream).build());
      }
      responseObserver.onCompleted();
    }

    @Override
    public void querySample(Talrilia.SampleQueryRequest request,
        StreamObserver<Talrilia.SampleQueryResponse> responseObserver) {
      for (Talrilia.Stream stream : matching(request.getSelector())) {
        // Each entry becomes a sample with value 1 and the entry's timestamp. For example,
        // stream(..., 1000, ...) gives samples at 1000 and 1001.
        Talrilia.Series.Builder series = Talrilia.Series.newBuilder().setLabels(stream.getLabels());
        for (Talrilia.Entry entry : stream.getEntriesList()) {
          series.addSamples(
              Talrilia.Sample.newBuilder().setTimestamp(entry.getTimestamp()).setValue(1));
        }
        responseObserver.onNext(
            Talrilia.SampleQueryResponse.newBuilder().addSeries(series).build());
      }
      responseObserver.onCompleted();
    }

    @Override
    public void label(Talrilia.LabelRequest request,
        StreamObserver<Talrilia.LabelResponse> responseObserver) {
      // name="value" at the start of the set or after a comma, so "env" does not match "myenv".
      Pattern pair =
          Pattern.compile("[{,]\\s*" + Pattern.quote(request.getName()) + "=\"([^\"]*)\"");
      // LinkedHashSet drops repeats but keeps the order values were first seen, so web, api, web
      // is answered as [web, api].
      Set<String> values = new LinkedHashSet<>();
      for (Talrilia.Stream stream : streams) {
        Matcher matcher = pair.matcher(stream.getLabels());
        // Only the first pair found in a stream counts, and streams without the label add nothing.
        // For name app and {app="web",env="prod"}, group 1 is web.
        if (matcher.find()) {
          values.add(matcher.group(1));
        }
      }
      responseObserver.onNext(Talrilia.LabelResponse.newBuilder().addAllValues(values).build());
      responseObserver.onCompleted();
    }

    @Override
    public void tail(Talrilia.TailRequest request,
        StreamObserver<Talrilia.TailResponse> responseObserver) {
      // The counter goes up before matching, so a tail that matches nothing still counts.
      tails.incrementAndGet();
      for (Talrilia.Stream stream : matching(request.getSelector())) {
        responseObserver.onNext(Talrilia.TailResponse.newBuilder().setStream(stream).build());
      }
      responseObserver.onCompleted();
    }

    @Override
    public void series(Talrilia.SeriesRequest request,
        StreamObserver<Talrilia.SeriesResponse> responseObserver) {
      // Unlike query, all matching label sets go into one message. With no match that message is
      // empty.
      Talrilia.SeriesResponse.Builder response = Talrilia.SeriesResponse.newBuilder();
      for (Talrilia.Stream stream : matching(request.getSelector())) {
        response.addLabels(stream.getLabels());
      }
      responseObserver.onNext(response.build());
      responseObserver.onCompleted();
    }

    @Override
    public void tailersCount(Talrilia.TailersCountRequest request,
        StreamObserver<Talrilia.TailersCountResponse> responseObserver) {
      responseObserver.onNext(
          Talrilia.TailersCountResponse.newBuilder().setCount(tails.get()).build());
      responseObserver.onCompleted();
    }
  }

  /**
   * Keeps every chunk it receives and answers once the client has sent them all.
   */
  static class Ingester extends IngesterGrpc.IngesterImplBase {
    /**
     * onNext runs on transport threads while main and the tests read the list afterwards, so the
     * list must be safe across threads.
     */
    final List<Talrilia.TimeSeriesChunk> chunks = new CopyOnWriteArrayList<>();

    @Override
    public StreamObserver<Talrilia.TimeSeriesChunk> transferChunks(
        StreamObserver<Talrilia.TransferChunksResponse> responseObserver) {
      return new StreamObserver<Talrilia.TimeSeriesChunk>() {
        @Override
        public void onNext(Talrilia.TimeSeriesChunk chunk) {
          // Chunks are kept as they arrive, before the client finishes sending.
          chunks.add(chunk);
        }

        // Chunks received before an error stay in the list, and no answer is sent.
        @Override
        public void onError(Throwable t) {}

        @Override
        public void onCompleted() {
          // The answer goes out only after the client half-closes. Because the server serialises
          // these callbacks, every chunk is already stored by the time the client sees it.
          responseObserver.onNext(Talrilia.TransferChunksResponse.getDefaultInstance());
          responseObserver.onCompleted();
        }
      };
    }
  }

  /**
   * Gathers what an async call answers: done completes with the messages, or fails with the call's
   * error.
   */
  static class Recorder<T> implements StreamObserver<T> {
    /**
     * Callbacks arrive on gRPC threads while another thread waits on done, so the list must be
     * safe across threads.
     */
    final List<T> values = new CopyOnWriteArrayList<>();
    final CompletableFuture<List<T>> done = new CompletableFuture<>();

    @Override
    public void onNext(T value) {
      values.add(value);
    }

    @Override
    public void onError(Throwable t) {
      done.completeExceptionally(t);
    }

    @Override
    public void onCompleted() {
      // done yields the values list itself, holding every message that arrived before completion.
      done.complete(values);
    }
  }

  /**
   * Builds a stream with two entries one tick apart. A timestamp of 1000 gives entries at 1000 and
   * 1001.
   */
  static Talrilia.Stream stream(String labels, long timestamp, String line, String nextLine) {
    return Talrilia.Stream.newBuilder().setLabels(labels)
        .addEntries(Talrilia.Entry.newBuilder().setTimestamp(timestamp).setLine(line))
        .addEntries(Talrilia.Entry.newBuilder().setTimestamp(timestamp + 1).setLine(nextLine))
        .build();
  }

  /**
   * shortDebugString prints the whole message on one line.
   */
  static void show(String call, MessageOrBuilder response) {
    System.out.println(call + ": " + TextFormat.printer().shortDebugString(response));
  }

  public static void main(String[] args) throws Exception {
    List<Talrilia.Stream> streams = new CopyOnWriteArrayList<>();
    Ingester ingester = new Ingester();
    // A non-numeric first argument throws NumberFormatException before any server starts.
    Server server = serve(args.length > 0 ? Integer.parseInt(args[0]) : 0,
        new Pusher(streams), new Querier(streams), ingester);
    ManagedChannel channel = Grpc.newChannelBuilderForAddress(
        "localhost", server.getPort(), InsecureChannelCredentials.create()).build();
    try {
      System.out.println("serving on localhost:" + server.getPort());
      // The blocking push returns only after the server has added the streams, so the size printed
      // next is 2.
      PusherGrpc.newBlockingStub(channel).push(Talrilia.PushRequest.newBuilder()
          .addStreams(stream("{app=\"web\",env=\"prod\"}", 1000, "GET /", "GET /about"))
          .addStreams(stream("{app=\"api\",env=\"prod\"}", 2000, "POST /login", "POST /logout"))
          .build());
      System.out.println("push: kept " + streams.size() + " streams");

      QuerierGrpc.QuerierBlockingStub querier = QuerierGrpc.newBlockingStub(channel);
      querier.query(Talrilia.QueryRequest.newBuilder().setSelector("app=\"web\"").build())
          .forEachRemaining(response -> show("query", response));
      Iterator<Talrilia.QueryResponse> none =
          querier.query(Talrilia.QueryRequest.newBuilder().setSelector("app=\"db\"").build());
      // hasNext blocks until the first message or completion arrives.
      System.out.println("query app=\"db\": " + (none.hasNext() ? "matched" : "nothing matched"));
      // "prod" matches both streams, so two responses come back, each with a series of two
      // samples.
      querier.querySample(Talrilia.SampleQueryRequest.newBuilder().setSelector("prod").build())
          .forEachRemaining(response -> show("querySample", response));
      // get() blocks on the future stub's answer, which is [web, api].
      show("label", QuerierGrpc.newFutureStub(channel)
          .label(Talrilia.LabelRequest.newBuilder().setName("app").build()).get());
      // "api" matches only the second stream. This call also raises the tail counter to 1, so
      // tailersCount reports 1.
      querier.tail(Talrilia.TailRequest.newBuilder().setSelector("api").build())
          .forEachRemaining(response -> show("tail", response));
      show("series",
          querier.series(Talrilia.SeriesRequest.newBuilder().setSelector("prod").build()));
      show("tailersCount",
          querier.tailersCount(Talrilia.TailersCountRequest.getDefaultInstance()));

      Recorder<Talrilia.TransferChunksResponse> transfer = new Recorder<>();
      StreamObserver<Talrilia.TimeSeriesChunk> chunks =
          IngesterGrpc.newStub(channel).transferChunks(transfer);
      // The async stub's onNext queues each chunk without waiting for the server.
      for (String labels : new String[] {"{app=\"web\"}", "{app=\"api\"}"}) {
        chunks.onNext(Talrilia.TimeSeriesChunk.newBuilder().setLabels(labels)
            .addChunks(ByteString.copyFromUtf8("chunk of " + labels)).build());
      }
      chunks.onCompleted();
      // Blocks for up to 10 seconds. It throws TimeoutException, or ExecutionException if the call
      // failed. Once it returns, both chunks are in ingester.chunks.
      transfer.done.get(10, TimeUnit.SECONDS);
      System.out.println("transferChunks: kept " + ingester.chunks.size() + " chunks");
    } finally {
      // The finally block runs even when a call above throws, so the port is always released.
      channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
      server.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
    }
  }
}
