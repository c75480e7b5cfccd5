/*
 * Shows one moment's comment thread for the id passed in the launching intent, and lets the user
 * post a top-level comment or a reply to an existing one. Refresh and load-more both go through
 * loadComments, which replaces the adapter data for the first page and appends later pages, with
 * the page field moving forward after each accepted response. Tapping reply on an item stores that
 * comment in replyTo, focuses the input and scrolls the item clear of the comment bar. sendComment
 * reads replyTo to add com_id, and on success the new comment is built locally from the response
 * instead of reloading the list. Dragging the list or a successful send clears the input and
 * replyTo.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.BaseActivity;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.MomentDetailAdapter;
import com.cyteren.MarryChat.api.ApiClient;
import com.cyteren.MarryChat.bean.CommentMomentResponse;
import com.cyteren.MarryChat.bean.MomentDetailResponse;
import com.cyteren.MarryChat.bean.UserInfoResponse;
import com.cyteren.MarryChat.core.util.AppInfoUtils;
import com.cyteren.MarryChat.core.util.KeyboardUtils;
import com.cyteren.MarryChat.core.util.StatusBarUtils;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.cyteren.MarryChat.utils.recyclerview.CustomItemAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MomentDetailActivity extends BaseActivity {

    private static final String TAG = MomentDetailActivity.class.getSimpleName();

    private XRecyclerView recyclerView;
    private MomentDetailAdapter adapter;
    /**
     * Moment id read from the intent extra; a value of 0 or below closes the activity, and it is
     * sent as comment_id by both requests.
     */
    private int momentId;
    /**
     * Next page number to request; refresh sets it to 1, and loadComments increments it only on
     * error 0, and for later pages only when the returned list is non-empty, so an empty page
     * leaves it unchanged and the next load-more asks for the same page again.
     */
    private int page = 1;
    private EditText commentEt;
    /**
     * Comment being replied to, or null for a top-level comment; set by the reply click, read by
     * sendComment and addLocalComment, and cleared by resetCommentInput.
     */
    private MomentDetailResponse.DataBeanX.ComBean.DataBean replyTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initStatusBar(this);
        setContentView(R.layout.activity_moment_detail);

        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // A missing intent leaves nothing to show, so the screen closes at once.
        if (intent == null) {
            finish();
        } else {
            momentId = intent.getIntExtra("momentId", 0);
            // getIntExtra defaults to 0, so a missing extra also ends here.
            if (momentId <= 0) {
                finish();
            } else {
                TitleView titleView = (TitleView) findViewById(R.id.titleView);
                // The activity is the listener; onClick finishes on R.id.back.
                titleView.setOnBackClickListener(this);

                final LinearLayout commentLl = (LinearLayout) findViewById(R.id.commentLl);

                commentEt = (EditText) findViewById(R.id.commentEt);
                ImageButton sendCommentIb = (ImageButton) findViewById(R.id.sendCommentIb);
                sendCommentIb.setOnClickListener(this);

                recyclerView = (XRecyclerView) findViewById(R.id.momentDetailRecyclerView);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclerView.setItemAnimator(new CustomItemAnimator());
                recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Starting a drag hides the keyboard and drops any reply target, so a
                        // reply begun on one item is abandoned once the user scrolls.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            resetCommentInput(recyclerView);
                        }
                    }
                });
                adapter = new MomentDetailAdapter(this);
                adapter.setOnReplyClickListener(new MomentDetailAdapter.OnReplyClickListener() {
                    @Override
                    public void onReplyClick(final View view, MomentDetailResponse.DataBeanX.ComBean.DataBean bean) {
                        KeyboardUtils.showKeyboard(MomentDetailActivity.this);

                        commentEt.requestFocus();
                        commentEt.setHint("回复" + bean.getUid_name() + ":");
                        replyTo = bean;

                        // Position and height are read now, before the keyboard moves the layout;
                        // the comment bar's position is read after the delay. Example: item top
                        // 1200, height 120, bar top 900 gives a scroll of 1200 - 900 + 120 = 420,
                        // which brings the item's bottom edge to the bar's top edge.
                        final int viewY = getViewScreenY(view);
                        final int height = view.getHeight();
                        // scroll the replied item above the comment bar once the keyboard is shown
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int commentLlY = getViewScreenY(commentLl);
                                recyclerView.smoothScrollBy(0, viewY - commentLlY + height);
                            }
                        }, 300);
                    }
                });
                recyclerView.setAdapter(adapter);
                // Refresh starts again at page 1; load-more requests the current value of page.
                recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        loadComments(momentId, page);
                    }

                    @Override
                    public void onLoadMore() {
                        loadComments(momentId, page);
                    }
                });

                // Triggers onRefresh, which makes the first request for page 1.
                recyclerView.refresh();
            }
        }
    }

    /**
     * Launches the detail screen; momentId must be positive or initView closes it.
     */
    public static void start(Context context, int momentId) {
        Intent intent = new Intent(context, MomentDetailActivity.class);
        intent.putExtra("momentId", momentId);
        context.startActivity(intent);
    }

    /**
     * Hides the keyboard through the given view, empties the input, restores the default hint and
     * clears replyTo so the next send is a top-level comment.
     */
    private void resetCommentInput(View view) {
        KeyboardUtils.hideKeyboard(this, view);

        commentEt.setText("");
        commentEt.setHint("你想说点什么");
        replyTo = null;
    }

    /**
     * location[1] is the top edge of the view in screen coordinates, so it can be compared with
     * another view's value regardless of parents.
     */
    private int getViewScreenY(View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * comment_id carries the moment id and com_id is added only for replies. On error 0 the
     * loading view is hidden, the server's desc is toasted, the comment is added locally and the
     * input is reset; addLocalComment runs before resetCommentInput so replyTo is still set when
     * the reply target fields are copied. view is the send button, used to hide the keyboard.
     */
    private void sendComment(String comment, final View view) {
        showLoading();

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("uid", String.valueOf(App.getInstance().getUid()));
        queryMap.put("token", App.getInstance().getToken());
        queryMap.put("comment_id", String.valueOf(momentId));
        queryMap.put("cont", comment);
        if (replyTo != null) {
            queryMap.put("com_id", String.valueOf(replyTo.getId()));
        }
        queryMap.put("client", String.valueOf(2));
        queryMap.put("version", String.valueOf(AppInfoUtils.getVersionCode(this)));
        queryMap.put("channel", AppInfoUtils.getChannel(this));

        ApiClient.getApi().commentMoment(queryMap).enqueue(new HttpCallback<CommentMomentResponse>() {
            @Override
            public void onSuccess(CommentMomentResponse response) {
                if (response.getError() == 0) {
                    hideLoading();
                    Toast.makeText(MomentDetailActivity.this, response.getDesc(), Toast.LENGTH_SHORT).show();
                    addLocalComment(response.getData());
                    resetCommentInput(view);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                hideLoading();
                MomentDetailActivity.this.showError(t);
            }
        });
    }

    /**
     * Converts the send response into the list's comment type; comment_id and com_id arrive as
     * strings and are parsed with Integer.parseInt, which throws on a non-numeric value.
     */
    private void addLocalComment(CommentMomentResponse.DataBean dataBean) {
        MomentDetailResponse.DataBeanX.ComBean.DataBean commentBean = new MomentDetailResponse.DataBeanX.ComBean.DataBean();

        commentBean.setId(dataBean.getId());
        commentBean.setComment_id(Integer.parseInt(dataBean.getComment_id()));
        commentBean.setCom_id(Integer.parseInt(dataBean.getCom_id()));
        commentBean.setCont(dataBean.getCont());
        commentBean.setCreate_time(dataBean.getCreate_time());
        if (replyTo != null) {
            commentBean.setTo_uid(replyTo.getUid());
            commentBean.setTo_uid_name(replyTo.getUid_name());
            commentBean.setTo_uid_header_url(replyTo.getUid_header_url());
        }
        // The author is the logged-in user; if user_info is null the name and avatar stay unset.
        commentBean.setUid(App.getInstance().getUid());

        UserInfoResponse.DataBean.UserInfoBean userInfoBean = App.getInstance().getUserInfo().getUser_info();
        if (userInfoBean != null) {
            commentBean.setUid_name(userInfoBean.getNickname());
            commentBean.setUid_header_url(userInfoBean.getHeader_url());
        }

        // With data already loaded the comment is appended at the end and the list redrawn;
        // otherwise a minimal DataBeanX holding only this comment is built so the first comment
        // can appear.
        if (adapter.getData() != null) {
            adapter.getData().getCom().getData().add(commentBean);
            adapter.notifyDataSetChanged();
        } else {
            MomentDetailResponse.DataBeanX dataBeanX = new MomentDetailResponse.DataBeanX();
            MomentDetailResponse.DataBeanX.ComBean comBean = new MomentDetailResponse.DataBeanX.ComBean();
            List<MomentDetailResponse.DataBeanX.ComBean.DataBean> list = new ArrayList<>();
            list.add(commentBean);
            comBean.setData(list);
            dataBeanX.setCom(comBean);
            adapter.setData(dataBeanX);
        }
    }

    /**
     * The parameters shadow the fields of the same name: the request sends the page parameter,
     * while the callback picks replace or append from the page field as it stands when the
     * response arrives.
     */
    private void loadComments(final int momentId, final int page) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("uid", String.valueOf(App.getInstance().getUid()));
        queryMap.put("token", App.getInstance().getToken());
        queryMap.put("comment_id", String.valueOf(momentId));
        queryMap.put("page", String.valueOf(page));
        queryMap.put("client", String.valueOf(2));
        queryMap.put("version", String.valueOf(AppInfoUtils.getVersionCode(this)));
        queryMap.put("channel", AppInfoUtils.getChannel(this));

        ApiClient.getApi().getMomentDetail(queryMap).enqueue(new HttpCallback<MomentDetailResponse>() {
            @Override
            public void onSuccess(MomentDetailResponse response) {
                if (response.getError() == 0) {
                    // First page: replace all adapter data and advance page to 2.
                    if (MomentDetailActivity.this.page == 1) {
                        adapter.setData(response.getData());
                        MomentDetailActivity.this.page++;
                    } else {
                        // Later page: append the new comments to the existing list and hand it
                        // back to the adapter; an empty or null list changes nothing.
                        MomentDetailResponse.DataBeanX dataBeanX = adapter.getData();
                        List<MomentDetailResponse.DataBeanX.ComBean.DataBean> list = response.getData().getCom().getData();
                        if (list != null && list.size() > 0) {
                            dataBeanX.getCom().getData().addAll(list);
                            adapter.setData(dataBeanX);
                            MomentDetailActivity.this.page++;
                        }
                    }
                    // Ends the refresh or load-more indicator so the list can request again.
                    recyclerView.reset();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                hideLoading();
                // The indicator is reset on failure too, so pulling again retries the same page.
                recyclerView.reset();
                MomentDetailActivity.this.showError(t);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sendCommentIb:
                String comment = commentEt.getText().toString();
                // isEmpty checks the untrimmed text, so a comment of only spaces passes and is
                // sent.
                if (TextUtils.isEmpty(comment)) {
                    Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    sendComment(comment, v);
                }
                break;
            default:
                break;
        }
    }
}
