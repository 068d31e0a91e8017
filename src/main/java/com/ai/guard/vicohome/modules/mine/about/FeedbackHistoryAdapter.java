/*
 * Renders each feedback history item, a support request with its comment response, as one list
 * row. The title is the request id joined to its subject or description. When comments exist, the
 * row also shows the first comment's date and body, up to four attachment images and the comment
 * author's avatar. The base adapter calls convert for each row it binds and reuses row views, so
 * most branches here set visibility or images explicitly rather than relying on defaults.
 */
package com.ai.guard.vicohome.modules.mine.about;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.guard.vicohome.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import zendesk.support.Attachment;
import zendesk.support.CommentResponse;
import zendesk.support.Request;
import zendesk.support.User;

public class FeedbackHistoryAdapter extends BaseQuickAdapter<FeedbackHistoryModel, BaseViewHolder> {
    /**
     * One formatter is shared by every row and prints only the calendar date, in the device's
     * default locale.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


    public FeedbackHistoryAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackHistoryModel item) {
        SimpleDraweeView avatarView = helper.getView(R.id.iv_author_photo);
        ViewGroup lastCommentLayout = helper.getView(R.id.ll_last_comment);
        ViewGroup imagesLayout = helper.getView(R.id.ll_attachments);
        Request request = item.getRequest();
        String subject = request.getSubject();
        // Falls back to the description when the subject is null. For example, id 42 with a null
        // subject and description "No video" gives "42-No video".
        String title = request.getId() + "-" + (subject != null ? subject : request.getDescription());
        helper.setText(R.id.tv_subject, title);
        List<CommentResponse> comments = item.getCommentsResponse().getComments();
        if (comments.isEmpty()) {
            lastCommentLayout.setVisibility(View.GONE);
        } else {
            //显示评论时间
            helper.setText(R.id.tv_last_comment_time, simpleDateFormat.format(comments.get(0).getCreatedAt()));
            lastCommentLayout.setVisibility(View.VISIBLE);
            //显示评论
            CommentResponse lastCommentResponse = comments.get(0);
            helper.setText(R.id.tv_last_comment_body, lastCommentResponse.getBody());
            List<Attachment> attachmentList = lastCommentResponse.getAttachments();
            if (attachmentList.isEmpty()) {
                imagesLayout.setVisibility(View.GONE);
            } else {
                imagesLayout.setVisibility(View.VISIBLE);
            }
            // Caps the images at four because the loops below address children 0 to 3 of
            // imagesLayout. For example, 6 attachments give imgSize 4, and 1 attachment gives 1.
            int imgSize = Math.min(attachmentList.size(), 4);
            //展示图片
            for (int i = 0; i < imgSize; i++) {
                Attachment attachment = attachmentList.get(i);
                SimpleDraweeView fdv = (SimpleDraweeView) imagesLayout.getChildAt(i);
                List<Attachment> thumbnails = attachment.getThumbnails();
                String path;
                // Prefers the URL of the first thumbnail and uses the full attachment URL only
                // when no thumbnails are listed.
                if (thumbnails.size() > 0) {
                    path = thumbnails.get(0).getContentUrl();
                } else {
                    path = attachment.getContentUrl();
                }
                // Passing the view's current controller lets Fresco reuse it when the row is
                // rebound, and tap-to-retry lets the user reload an image that failed.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(path))
                        .setTapToRetryEnabled(true)
                        .setOldController(fdv.getController())
                        .build();
                fdv.setController(controller);
            }
            // Clears the slots past imgSize so a reused row does not keep images from an earlier
            // comment. With 1 attachment, slots 1, 2 and 3 are cleared.
            for (int i = imgSize; i < 4; i++) {
                ((SimpleDraweeView) imagesLayout.getChildAt(i)).setController(null);
            }
            //展示头像
            List<User> userList = item.getCommentsResponse().getUsers();
            Long authorId = lastCommentResponse.getAuthorId();
            // Matches the comment author among the response's users. Objects.equals handles a null
            // authorId. A user photo wins; without one, agents get the launcher icon and others
            // the default user icon. If no user matches, the avatar is left as it was.
            for (User user : userList) {
                if (Objects.equals(authorId, user.getId())) {
                    if (user.getPhoto() != null) {
                        avatarView.setImageURI(user.getPhoto().getContentUrl());
                    } else {
                        if(user.isAgent()){
                            avatarView.setImageResource(R.mipmap.ic_launcher_round);
                        }else {
                            avatarView.setImageResource(R.mipmap.feedback_default_user);
                        }

                    }
                }
            }
        }
    }
}
