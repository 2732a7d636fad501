/*
 * Shows one topic and its comments, and sends every button and list gesture to the model, whose
 * answers return through the presenter into the public methods here. The loaded posts and their
 * display strings are kept side by side in mComments and mAdapter, so one list position indexes
 * both. Comments load in pages keyed by the last shown id, and every reload starts again from "0".
 * Detail and first page are requested together in onCreate, and their answers may arrive in either
 * order.
 */
package com.ixnevex.cloud.webtv.yunshang.circle.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.cloud.webtv.yunshang.R;
import com.ixnevex.cloud.webtv.yunshang.circle.complain.CircleComplainActivity;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonCircleDetail;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonCirclePost;
import com.ixnevex.cloud.webtv.yunshang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/** The topic detail screen, for the topic in the extra "topicId". */
public class CircleDetailActivity extends Activity {

    private CircleDetailContract.CircleDetailModel mModel;
    private String mTopicId;
    /**
     * Set by setDetail, so it is null until the topic's answer arrives; follow and report send it
     * as it is at tap time.
     */
    private String mAuthor;
    /**
     * The like state as last reported by the server; it chooses between doLove and undoLove.
     */
    private boolean mLove;
    /**
     * Empty for a plain comment, and set to a tapped commenter only after checkShield allows the
     * reply.
     */
    private String mReplyTo = "";
    /** The user of the comment last tapped, whom checkShield checks. */
    private String mChecked;
    /**
     * Entry i is the post shown at adapter row i, which both item click handlers rely on.
     */
    private final List<JsonCirclePost.Post> mComments = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        mTopicId = getIntent().getStringExtra("topicId");
        mModel = new CircleDetailModel(new CircleDetailPresenter(this));
        mInput = findViewById(R.id.input);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.comments);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The name is stored before the check so that replyToChecked can use it when the
            // answer arrives; a second tap before then replaces it.
            mChecked = mComments.get(position).getUsername();
            mModel.checkShield(mChecked);
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            // Deletion is by the post's id, and success reloads from the first page.
            mModel.deleteComment(mComments.get(position).getId());
            return true;
        });
        findViewById(R.id.follow).setOnClickListener(v -> mModel.doFollow(mAuthor));
        findViewById(R.id.love).setOnClickListener(v -> {
            // mLove changes only on a success answer, so a second tap before that sends the same
            // request again.
            if (mLove) {
                mModel.undoLove(mTopicId);
            } else {
                mModel.doLove(mTopicId);
            }
        });
        findViewById(R.id.report).setOnClickListener(v -> startActivity(new Intent(this, CircleComplainActivity.class)
                .putExtra("topicId", mTopicId).putExtra("author", mAuthor)));
        findViewById(R.id.delete_topic).setOnClickListener(v -> mModel.deleteTopic(mTopicId));
        // Asks for the page after the last loaded post's id, or from "0" when none are loaded;
        // e.g. ten loaded posts ending at id 10 send "10".
        findViewById(R.id.more).setOnClickListener(v -> mModel.getComment(mTopicId,
                mComments.isEmpty() ? "0" : mComments.get(mComments.size() - 1).getId()));
        findViewById(R.id.send).setOnClickListener(v ->
                mModel.sendMessage(mTopicId, mInput.getText().toString(), mReplyTo));
        mModel.getDetail(mTopicId);
        reloadComments();
    }

    public void setDetail(JsonCircleDetail.Topic topic) {
        mAuthor = topic.getUsername();
        ((TextView) findViewById(R.id.topic)).setText(mAuthor + "：" + topic.getContent());
        setLove(topic.isLove());
    }

    public void setComment(List<JsonCirclePost.Post> comments) {
        // Appends rather than replaces, which paging needs; reloadComments clears both lists
        // before asking again.
        for (JsonCirclePost.Post post : comments) {
            mComments.add(post);
            // Row text is "user：content", or "user 回复 reply：content" when the post answers
            // someone, e.g. "amy 回复 cat：ok".
            mAdapter.add(post.getUsername() + (StringUtils.isNotEmpty(post.getReply()) ? " 回复 " + post.getReply() : "")
                    + "：" + post.getContent());
        }
    }

    public void setLove(boolean love) {
        mLove = love;
        ((Button) findViewById(R.id.love)).setText(love ? R.string.cancel_love : R.string.love);
    }

    public void replyToChecked() {
        // Uses the name stored by the last item tap.
        mReplyTo = mChecked;
        mInput.setHint(getString(R.string.reply_hint, mReplyTo));
    }

    public void commentSent() {
        mInput.setText("");
        mInput.setHint(R.string.comment_hint);
        // Clearing the target makes the next send a plain comment again.
        mReplyTo = "";
        // Reloading drops any pages loaded with more and shows the first page again.
        reloadComments();
    }

    public void reloadComments() {
        // Both lists are cleared together so their positions stay aligned before the first page is
        // requested.
        mComments.clear();
        mAdapter.clear();
        mModel.getComment(mTopicId, "0");
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
