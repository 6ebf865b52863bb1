/*
 * Renders a feed of Discuss posts in a ListView, one row per post, with an embedded block for a
 * forwarded post when there is one. getView reuses rows through a ViewHolder kept in the view tag.
 * It fills the avatar, name, relative date, text with face replacement, source and formatted
 * praise and comment counts, and shows each image only when it has a URL. Tapping an image swaps
 * "/small/" for "/big/" in its URL and opens BigImageActivity with it.
 */
package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.BigImageActivity;
import com.ralsarex.mobile72.qh.data.Discuss;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.FaceUtils;
import com.ralsarex.mobile72.qh.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscussListAdapter extends BaseAdapter {

    private static final String TAG = "DiscussListAdapter";

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * The constructor replaces this list with the caller's list, and a null list makes getCount
     * throw.
     */
    private List<Discuss> mData = new ArrayList<Discuss>();

    public DiscussListAdapter(Context context, List<Discuss> datas) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Keeps the caller's list itself, so changes to it show after notifyDataSetChanged.
        mData = datas;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Discuss getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row. Recycled rows reuse the holder, so every view
        // must be set on each bind or the row shows stale content from another post.
        if (convertView == null) {
            //加载列表项布局
            convertView = mLayoutInflater.inflate(R.layout.discuss_list_item, parent, false);
            holder = new ViewHolder();
            holder.divider = convertView.findViewById(R.id.divider);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_text);
            holder.dateView = (TextView) convertView.findViewById(R.id.date_text);
            holder.contentTextView = (TextView) convertView.findViewById(R.id.content_text);
            holder.contentImageView = (ImageView) convertView.findViewById(R.id.content_image);
            holder.sourceView = (TextView) convertView.findViewById(R.id.source_label);
            holder.praiseCountView = (TextView) convertView.findViewById(R.id.praise_count_text);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.comment_count_text);
            //转发部分
            holder.forwardView = convertView.findViewById(R.id.forward_area);
            // Forward views are looked up inside the forward area only.
            holder.forwardAvatarView = (ImageView) holder.forwardView.findViewById(R.id.forward_avatar_image);
            holder.forwardNameView = (TextView) holder.forwardView.findViewById(R.id.forward_name_text);
            holder.forwardDateView = (TextView) holder.forwardView.findViewById(R.id.forward_date_text);
            holder.forwardContentTextView = (TextView) holder.forwardView.findViewById(R.id.forward_content_text);
            holder.forwardContentImageView = (ImageView) holder.forwardView.findViewById(R.id.forward_content_image);
            holder.forwardSourceView = (TextView) holder.forwardView.findViewById(R.id.forward_source_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //显示
        final Discuss discuss = mData.get(position);
        // Divider
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Avatar头像
        ImageUtils.displayAvatar(discuss.getAvatarUrl(), holder.avatarView);
        // Name发布人名称
        holder.nameView.setText(discuss.getUserName());
        // Date发布日期
        holder.dateView.setText(DateUtils.getRelativeDate(discuss.getCreatedAt()));
        // Text内容
        holder.contentTextView.setText(FaceUtils.replaceFace(mContext, discuss.getContent()));
        // Image图片
        final String imageUrl = discuss.getImageUrl();
        // Both branches set visibility, since a recycled row may have shown an image.
        if (!TextUtils.isEmpty(imageUrl)) {
            holder.contentImageView.setVisibility(View.VISIBLE);
            ImageUtils.displayWebImage(imageUrl, holder.contentImageView);
            // The listener is replaced on each bind so that it captures this post's URL.
            holder.contentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Every "/small/" is replaced, so ".../small/a.jpg" becomes ".../big/a.jpg". A
                    // URL without that segment opens unchanged.
                    String bigImageUrl = imageUrl.replace("/small/", "/big/");
                    viewBigImage(bigImageUrl);
                }

            });
        } else {
            holder.contentImageView.setVisibility(View.GONE);
        }
        // Source 来源
        holder.sourceView.setText("来自" + discuss.getSource());
        // Praise Count 赞
        holder.praiseCountView.setText(mContext.getResources().getString(R.string.praise_format, discuss.getPraiseCount()));
        // Comment Count 评论
        holder.commentCountView.setText(mContext.getResources().getString(R.string.comment_format, discuss.getCommentCount()));
        //转发部分
        final Discuss forward = discuss.getForwardedDiscuss();
        // A forwarded post with id 0 is treated the same as having none.
        if (forward == null || forward.getId() == 0) {
            holder.forwardView.setVisibility(View.GONE);
        } else {
            holder.forwardView.setVisibility(View.VISIBLE);
            // Avatar头像
            ImageUtils.displayAvatar(forward.getAvatarUrl(), holder.forwardAvatarView);
            // Name发布人名称
            holder.forwardNameView.setText(forward.getUserName());
            // Date发布日期
            holder.forwardDateView.setText(DateUtils.getRelativeDate(forward.getCreatedAt()));
            // Text内容
            holder.forwardContentTextView.setText(FaceUtils.replaceFace(mContext, forward.getContent()));
            // Image图片
            final String forwardImageUrl = forward.getImageUrl();
            if (TextUtils.isEmpty(forwardImageUrl)) {
                holder.forwardContentImageView.setVisibility(View.GONE);
            } else {
                holder.forwardContentImageView.setVisibility(View.VISIBLE);
                ImageUtils.displayWebImage(forwardImageUrl, holder.forwardContentImageView);
                holder.forwardContentImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        String bigImageUrl = forwardImageUrl.replace("/small/", "/big/");
                        viewBigImage(bigImageUrl);
                    }

                });
            }
        }
        // Source 来源
        if (forward != null) {
            holder.forwardSourceView.setText(forward.getSource());
        }
        return convertView;
    }

    private void viewBigImage(String url) {
        // Starts the viewer from the adapter's context with the URL parsed into a Uri.
        mContext.startActivity(BigImageActivity.getViewIntent(mContext, Uri.parse(url)));
    }

    /**
     * Caches the row's child views so getView skips findViewById on reuse.
     */
    class ViewHolder {
        View divider;
        //头像
        ImageView avatarView;
        //姓名
        TextView nameView;
        TextView dateView;
        TextView contentTextView;
        ImageView contentImageView;
        TextView sourceView;
        TextView praiseCountView;
        TextView commentCountView;
        //转发部分
        View forwardView;
        ImageView forwardAvatarView;
        TextView forwardNameView;
        TextView forwardDateView;
        TextView forwardContentTextView;
        ImageView forwardContentImageView;
        TextView forwardSourceView;
    }
}
