/*
 * Builds a model wired to a presenter that calls back into this screen, and on submit sends the
 * topic, its author, the chosen reason and the text through it. A success toast closes the screen,
 * while an error toast leaves the form open for another try.
 */
package com.ixnevex.cloud.webtv.yunshang.circle.complain;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixnevex.cloud.webtv.yunshang.R;

/** The report screen, for the topic in the extra "topicId" and its author in "author". */
public class CircleComplainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_complain);
        CircleComplainContract.ComplainModel model = new CircleComplainModel(new CircleComplainPresenter(this));
        Spinner type = findViewById(R.id.type);
        EditText content = findViewById(R.id.content);
        // The extras are read at click time, and the reason is the spinner's zero-based position
        // sent as a string, e.g. the third entry gives "2".
        findViewById(R.id.submit).setOnClickListener(v -> model.doComplain(getIntent().getStringExtra("topicId"),
                getIntent().getStringExtra("author"), String.valueOf(type.getSelectedItemPosition()),
                content.getText().toString()));
    }

    public void complainSuccess(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    public void complainError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
