/*
 * Seeds an in-memory circle API, points the app's HTTP traffic at it as a proxy, then drives the
 * detail and report screens by clicks and checks toasts, list rows and the recorded report.
 * Requests finish on okhttp's thread and post their results to the main looper, so every check
 * polls with await, which idles that looper. Each test gets a fresh server and seed, with
 * MyConfig.userName reset to amy.
 */
package com.ixnevex.cloud.webtv.yunshang.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnevex.cloud.webtv.yunshang.R;
import com.ixnevex.cloud.webtv.yunshang.circle.complain.CircleComplainActivity;
import com.ixnevex.cloud.webtv.yunshang.circle.detail.CircleDetailActivity;
import com.ixnevex.cloud.webtv.yunshang.config.MyConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import circleapi.CircleApiServer;

/** Both screens against the stub circle API on a free port, with "amy" signed in. */
@RunWith(RobolectricTestRunner.class)
public class CircleScreensTest {

    private CircleApiServer api;
    private HttpServer server;
    private Activity activity;
    private ListView comments;

    @Before
    public void startServer() throws Exception {
        // Posts 1 and 2 belong to bob and cat on topic 1, and the loop adds posts 3 to 11 by amy,
        // giving eleven comments, one more than a page of ten.
        String posts = "{'id':1,'topicId':'1','username':'bob'},{'id':2,'topicId':'1','username':'cat'}";
        for (int i = 3; i <= 11; i++) {
            posts += ",{'id':" + i + ",'topicId':'1','username':'amy','content':'c" + i + "'}";
        }
        // bob blocks amy, dan is silenced, topic 1 is bob's and topic 2 is amy's with no comments;
        // single quotes become double quotes to make valid JSON.
        api = CircleApiServer.seeded(("{'users':{'amy':{},'bob':{'blocks':['amy']},'cat':{},'dan':{'gag':true}},'topics':["
                + "{'id':'1','username':'bob','content':'hi'},{'id':'2','username':'amy'}],'posts':[" + posts + "]}").replace('\'', '"'));
        // Port 0 lets the system pick a free port.
        server = api.start(0);
        // okhttp's default proxy selector honours these properties, so plain HTTP requests reach
        // the local server whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        MyConfig.userName = "amy";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs the callbacks posted from okhttp's thread; without it they never reach
            // the activity.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Rechecking after the loop turns a timeout into a test failure.
        assertTrue(condition.getAsBoolean());
    }

    private static void awaitToast(String message) throws InterruptedException {
        await(() -> ShadowToast.showedToast(message));
    }

    private void openDetail(String topicId, int commentCount) throws InterruptedException {
        activity = Robolectric.buildActivity(CircleDetailActivity.class, new Intent().putExtra("topicId", topicId)).setup().get();
        comments = view(R.id.comments);
        // Waits for both the first page and the topic text, since they come back in separate
        // answers.
        await(() -> comments.getCount() == commentCount && text(R.id.topic).length() > 0);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        assertTrue(view(id).performClick());
    }

    private void send(String comment) {
        ((EditText) view(R.id.input)).setText(comment);
        click(R.id.send);
    }

    @Test
    public void showsTopicAndPagesOfComments() throws Exception {
        // Ten rows: one full page of topic 1's eleven comments.
        openDetail("1", 10);
        assertEquals("bob：hi", text(R.id.topic));
        // More asks for posts after id 10, bringing in the eleventh row, amy's c11.
        click(R.id.more);
        await(() -> comments.getCount() == 11 && "amy：c11".equals(comments.getItemAtPosition(10)));
    }

    @Test
    public void followsTheAuthorOnce() throws Exception {
        openDetail("1", 10);
        click(R.id.follow);
        awaitToast("关注成功！");
        // The second follow of bob is answered as a duplicate.
        click(R.id.follow);
        awaitToast("请勿重复操作！");
    }

    @Test
    public void likesAndCancelsButNotTwice() throws Exception {
        openDetail("1", 10);
        click(R.id.love);
        await(() -> text(R.id.love).equals("取消点赞"));
        click(R.id.love);
        await(() -> text(R.id.love).equals("点赞"));
        // No await between these taps, so both see mLove false and send a like; the server refuses
        // the second as a duplicate.
        click(R.id.love);
        click(R.id.love);
        awaitToast("请勿重复操作！");
    }

    @Test
    public void commentsUnlessGagged() throws Exception {
        openDetail("2", 0);
        // The '=' and '&' check that the text reaches the server as one parameter.
        send("a=1&b=2");
        awaitToast("评论成功！");
        // The new comment shows after the reload, and the input has been cleared.
        await(() -> comments.getCount() == 1 && "amy：a=1&b=2".equals(comments.getItemAtPosition(0)) && text(R.id.input).isEmpty());
        // dan is silenced in the seed, so the next send gets the silenced message.
        MyConfig.userName = "dan";
        send("ok");
        awaitToast("您已经被管理员限制言论！");
    }

    @Test
    public void repliesUnlessBlocked() throws Exception {
        openDetail("1", 10);
        // Row 0 is bob's post, and bob blocks amy, so a refusal toast is expected instead of a
        // reply hint.
        comments.performItemClick(null, 0, 0);
        awaitToast("对不起，对方拒绝和你聊天！");
        // cat blocks nobody, so the hint changes to a reply to cat.
        comments.performItemClick(null, 1, 1);
        await(() -> "回复 cat".equals(((EditText) view(R.id.input)).getHint().toString()));
        send("ok");
        // Sending reloads the first page, back to ten rows.
        await(() -> ShadowToast.showedToast("评论成功！") && comments.getCount() == 10);
        // The reply got id 12, so it is the twelfth row after paging.
        click(R.id.more);
        await(() -> comments.getCount() == 12 && "amy 回复 cat：ok".equals(comments.getItemAtPosition(11)));
    }

    @Test
    public void deletesOwnCommentsOnly() throws Exception {
        openDetail("1", 10);
        // Row 0 is bob's post, which amy may not delete, so an error toast is expected.
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 0, 0);
        awaitToast("评论或已删除，请刷新后重试！");
        // Row 2 is amy's post 3; after deletion ten posts remain and post 4 moves up to row 2.
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 2, 2);
        await(() -> comments.getCount() == 10 && "amy：c4".equals(comments.getItemAtPosition(2)));
    }

    @Test
    public void deletesOwnTopic() throws Exception {
        // Topic 2 is amy's own, so deleting it succeeds and the screen finishes.
        openDetail("2", 0);
        click(R.id.delete_topic);
        await(activity::isFinishing);
    }

    @Test
    public void reportsTheTopicUnlessRefused() throws Exception {
        openDetail("1", 10);
        click(R.id.report);
        // Starts the report screen from the intent the detail screen fired, which carries topicId
        // and author.
        activity = Robolectric.buildActivity(CircleComplainActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        ((Spinner) view(R.id.type)).setSelection(2);
        ((EditText) view(R.id.content)).setText("spam");
        // eve is not in the seed, so the first submit fails as an unknown user and the screen
        // stays open.
        MyConfig.userName = "eve";
        click(R.id.submit);
        awaitToast("用户不存在，请重新登录！");
        MyConfig.userName = "amy";
        click(R.id.submit);
        await(() -> activity.isFinishing() && ShadowToast.showedToast("举报成功！"));
        // TreeMap sorts the recorded parameters so the string comparison does not depend on
        // HashMap order.
        assertEquals("{content=spam, dstUsername=bob, method=report, objectId=1, siteId=68, type=2, username=amy}",
                new TreeMap<>(api.reports.get(0)).toString());
    }

}
