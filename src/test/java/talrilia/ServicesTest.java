/*
 * Checks each service method of Example end to end, over a real server on a free localhost port.
 * Before each test it builds a fresh server, channel and list, and pushes three streams in a fixed
 * order so results can be checked by position. After each test it shuts down the channel and then
 * the server. Blocking, future and async stubs are all exercised. The last test swaps in services
 * that override nothing and checks that calls fail with UNIMPLEMENTED.
 */
package talrilia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.protobuf.ByteString;
import io.grpc.BindableService;
import io.grpc.Grpc;
import io.grpc.InsecureChannelCredentials;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Calls every method through the stubs over a plaintext channel to a server on a free localhost
 * port that serves the example's services.
 */
class ServicesTest {
  /**
   * WEB_PROD and WEB_DEV share app="web", while WEB_PROD and API_PROD share env="prod", so each
   * selector picks a known pair. The timestamps 10, 20 and 30 give entries at 10/11, 20/21 and
   * 30/31.
   */
  private static final Talrilia.Stream WEB_PROD =
      Example.stream("{app=\"web\",env=\"prod\"}", 10, "GET /", "GET /a");
  private static final Talrilia.Stream API_PROD =
      Example.stream("{app=\"api\",env=\"prod\"}", 20, "POST /x", "POST /y");
  private static final Talrilia.Stream WEB_DEV =
      Example.stream("{app=\"web\",env=\"dev\"}", 30, "GET /b", "GET /c");

  /**
   * JUnit Jupiter makes a new instance for each test by default, so this list and the Ingester
   * start empty every time.
   */
  private final List<Talrilia.Stream> streams = new CopyOnWriteArrayList<>();
  private final Example.Ingester ingester = new Example.Ingester();
  private Server server;
  private ManagedChannel channel;
  private QuerierGrpc.QuerierBlockingStub querier;

  /**
   * The 10-second deadline covers every call made through querier. Stubs built straight from the
   * channel carry no deadline, so the tests bound them with get(10, SECONDS).
   */
  private void start(BindableService... services) throws Exception {
    server = Example.serve(0, services);
    channel = Grpc.newChannelBuilderForAddress(
        "localhost", server.getPort(), InsecureChannelCredentials.create()).build();
    querier = QuerierGrpc.newBlockingStub(channel).withDeadlineAfter(10, TimeUnit.SECONDS);
  }

  @BeforeEach
  void pushStreams() throws Exception {
    start(new Example.Pusher(streams), new Example.Querier(streams), ingester);
    PusherGrpc.newBlockingStub(channel).push(Talrilia.PushRequest.newBuilder()
        .addStreams(WEB_PROD).addStreams(API_PROD).addStreams(WEB_DEV).build());
  }

  @AfterEach
  void stop() throws Exception {
    channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
    server.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
  }

  /**
   * Draining the blocking iterator waits until the server completes the stream or the deadline
   * fails it.
   */
  private static <T> List<T> all(Iterator<T> responses) {
    List<T> list = new ArrayList<>();
    responses.forEachRemaining(list::add);
    return list;
  }

  @Test
  void pushKeepsTheStreams() {
    // List equality checks both the content and the push order.
    assertEquals(List.of(WEB_PROD, API_PROD, WEB_DEV), streams);
  }

  @Test
  void queryStreamsEachMatchingStream() {
    List<Talrilia.QueryResponse> responses =
        all(querier.query(Talrilia.QueryRequest.newBuilder().setSelector("app=\"web\"").build()));
    // query sends one message per stream: WEB_PROD first, then WEB_DEV, in push order.
    assertEquals(2, responses.size());
    assertEquals(List.of(WEB_PROD), responses.get(0).getStreamsList());
    assertEquals(List.of(WEB_DEV), responses.get(1).getStreamsList());
  }

  @Test
  void querySampleGivesOneSamplePerEntry() {
    List<Talrilia.SampleQueryResponse> responses = all(querier.querySample(
        Talrilia.SampleQueryRequest.newBuilder().setSelector("env=\"prod\"").build()));
    // env="prod" matches WEB_PROD and API_PROD. Index 1 is API_PROD, whose entries at 20 and 21
    // become samples with value 1.
    assertEquals(2, responses.size());
    Talrilia.Series series = responses.get(1).getSeries(0);
    assertEquals(API_PROD.getLabels(), series.getLabels());
    assertEquals(List.of(
        Talrilia.Sample.newBuilder().setTimestamp(20).setValue(1).build(),
        Talrilia.Sample.newBuilder().setTimestamp(21).setValue(1).build()),
        series.getSamplesList());
  }

  @Test
  void labelAnswersDistinctValuesThroughTheFutureStub() throws Exception {
    Talrilia.LabelResponse response = QuerierGrpc.newFutureStub(channel)
        .label(Talrilia.LabelRequest.newBuilder().setName("app").build()).get(10, TimeUnit.SECONDS);
    // web appears in WEB_PROD and WEB_DEV but is listed once, ahead of api, in first-seen order.
    assertEquals(List.of("web", "api"), response.getValuesList());
  }

  @Test
  void tailStreamsThroughTheAsyncStub() throws Exception {
    Example.Recorder<Talrilia.TailResponse> tail = new Example.Recorder<>();
    QuerierGrpc.newStub(channel).tail(
        Talrilia.TailRequest.newBuilder().setSelector("prod").build(), tail);
    // The Recorder's future completes only after the server sends completion.
    List<Talrilia.TailResponse> responses = tail.done.get(10, TimeUnit.SECONDS);
    assertEquals(2, responses.size());
    assertEquals(WEB_PROD, responses.get(0).getStream());
    assertEquals(API_PROD, responses.get(1).getStream());
  }

  @Test
  void seriesAnswersTheMatchingLabelSets() {
    Talrilia.SeriesResponse response =
        querier.series(Talrilia.SeriesRequest.newBuilder().setSelector("web").build());
    assertEquals(List.of(WEB_PROD.getLabels(), WEB_DEV.getLabels()), response.getLabelsList());
  }

  @Test
  void tailersCountCountsTheTailCalls() {
    // Draining each call makes sure it finished before the count is read. The counter belongs to
    // this test's Querier, so it starts at zero.
    all(querier.tail(Talrilia.TailRequest.newBuilder().setSelector("web").build()));
    all(querier.tail(Talrilia.TailRequest.newBuilder().setSelector("dev").build()));
    assertEquals(2,
        querier.tailersCount(Talrilia.TailersCountRequest.getDefaultInstance()).getCount());
  }

  @Test
  void transferChunksKeepsEveryChunkAndAnswersOnCompletion() throws Exception {
    Example.Recorder<Talrilia.TransferChunksResponse> response = new Example.Recorder<>();
    StreamObserver<Talrilia.TimeSeriesChunk> chunks =
        IngesterGrpc.newStub(channel).transferChunks(response);
    Talrilia.TimeSeriesChunk first = Talrilia.TimeSeriesChunk.newBuilder()
        .setLabels(WEB_PROD.getLabels()).addChunks(ByteString.copyFromUtf8("a")).build();
    Talrilia.TimeSeriesChunk second = Talrilia.TimeSeriesChunk.newBuilder()
        .setLabels(API_PROD.getLabels()).addChunks(ByteString.copyFromUtf8("b"))
        .addChunks(ByteString.copyFromUtf8("c")).build();
    chunks.onNext(first);
    chunks.onNext(second);
    chunks.onCompleted();
    // Exactly one message, the empty default, comes back after half-close.
    assertEquals(List.of(Talrilia.TransferChunksResponse.getDefaultInstance()),
        response.done.get(10, TimeUnit.SECONDS));
    assertEquals(List.of(first, second), ingester.chunks);
  }

  @Test
  void servicesThatOverrideNothingAnswerUnimplemented() throws Exception {
    // Replaces the server started in @BeforeEach. @AfterEach then stops the replacement.
    stop();
    start(new PusherGrpc.PusherImplBase() {}, new QuerierGrpc.QuerierImplBase() {},
        new IngesterGrpc.IngesterImplBase() {});
    assertUnimplemented(() -> PusherGrpc.newBlockingStub(channel)
        .push(Talrilia.PushRequest.newBuilder().addStreams(WEB_PROD).build()));
    // A blocking server-streaming call fails only when the iterator is read, so hasNext is what
    // throws.
    assertUnimplemented(() -> querier.query(
        Talrilia.QueryRequest.newBuilder().setSelector("web").build()).hasNext());
    assertUnimplemented(() -> querier.label(
        Talrilia.LabelRequest.newBuilder().setName("app").build()));

    Example.Recorder<Talrilia.TransferChunksResponse> response = new Example.Recorder<>();
    StreamObserver<Talrilia.TimeSeriesChunk> chunks =
        IngesterGrpc.newStub(channel).transferChunks(response);
    chunks.onNext(Talrilia.TimeSeriesChunk.newBuilder().setLabels("{app=\"web\"}").build());
    chunks.onCompleted();
    // The client-streaming failure arrives through Recorder.onError, so get throws
    // ExecutionException with the status exception as its cause.
    ExecutionException failure = assertThrows(ExecutionException.class,
        () -> response.done.get(10, TimeUnit.SECONDS));
    assertEquals(Status.Code.UNIMPLEMENTED, Status.fromThrowable(failure.getCause()).getCode());
  }

  private static void assertUnimplemented(Executable call) {
    // Fails the test if the call does not throw, or if it throws with any other status code.
    assertEquals(Status.Code.UNIMPLEMENTED,
        assertThrows(StatusRuntimeException.class, call).getStatus().getCode());
  }
}
