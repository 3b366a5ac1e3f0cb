/*
 * Feeds a two-level expandable list where each group is a course chapter and each child is one of
 * that chapter's video subs. setContents fills two parallel lists, one of chapters and one of each
 * chapter's subs, and the list view reads them through the group and child callbacks.
 * findPlayingGroup and setCourseState write flags onto the sub beans themselves and then ask the
 * list to rebind, so highlighting and locks follow the latest playing sub and pay state. Rows are
 * recycled through holder objects kept in each view's tag.
 */
package com.soltetec.newstar.module.course.detail.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneza.trade.d.DateUtils2;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.course.detail.CoursePaymentHelper;
import com.soltetec.newstar.module.course.detail.CoursePaymentHelper.CoursePayState;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData.ContentBean;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData.CourseSubBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 目录 适配器
 */

public class CourseCatalogAdapter extends BaseExpandableListAdapter{

    private Context context;
    private List<ContentBean> contents = new ArrayList<ContentBean>();
    /**
     * Index i here holds the sub list of contents index i; an entry is null when that chapter had
     * no sub list.
     */
    private List<List<CourseSubBean>> subsByChapter = new ArrayList<>();
    /**
     * Reference time passed to the relative update-time text of every child. It is set before
     * contents so that the rebind uses it.
     */
    private long currentTime;
    /**
     * Pay state that decides whether non-playing children show the lock icon.
     */
    private CoursePayState courseState;

    public CourseCatalogAdapter(Context context, CoursePayState courseState) {
        this.context = context;
        this.courseState = courseState;
    }

    /**
     * Sets isPlaying on every sub by comparing its course number with the given sub's, rebinds,
     * and returns the position of the chapter holding the match. No match, a null sub or no data
     * give 0; with several matches the last one wins.
     */
    protected int findPlayingGroup(CourseSubBean courseSubBean) {
        if (subsByChapter == null || subsByChapter.isEmpty() || courseSubBean == null) return 0;

        int index = 0;
        // only non-empty chapters are counted
        int groupIndex = 0;
        // Example: for chapters [empty, two subs, one matching sub], the two non-empty chapters
        // count as 0 and 1, so the result is 1.
        for (List<CourseSubBean> gr : subsByChapter) {
            if (gr != null && !gr.isEmpty()) {
                for (CourseSubBean cb : gr) {
                    cb.isPlaying = courseSubBean.courseNo.equals(cb.courseNo);
                    if (cb.isPlaying)index = groupIndex;
                }
                groupIndex++;
            }
        }

        // Rebind so the playing icon and highlight colours move to the newly marked row.
        notifyDataSetChanged();

        return index;
    }

    /**
     * Bounds-checked lookup for click handling: returns null instead of throwing when the chapter
     * or child position is past the end, or when the chapter has no sub list.
     */
    protected CourseSubBean getSubAt(int groupPosition, int childPosition) {
        if (this.subsByChapter == null) return null;
        if (this.subsByChapter.size() - 1 < groupPosition) return null;
        List<CourseSubBean> subs = subsByChapter.get(groupPosition);
        if (subs == null) return null;
        if (subs.size() - 1 < childPosition) return null;

        return subs.get(childPosition);
    }

    protected void setCurrentTime(long time) {
        // A time of 0 falls back to the device clock, so setCurrentTime(0) stores
        // System.currentTimeMillis().
        currentTime = time != 0 ? time : System.currentTimeMillis();
    }

    /**
     * Ignored while no contents are loaded, so the stored state only changes once data exists.
     * Otherwise it sets each sub's canPlay from the state and rebinds.
     */
    protected void setCourseState(CoursePayState state) {
        if (this.subsByChapter == null || this.subsByChapter.isEmpty()) return;

        this.courseState = state;

        for (List<CourseSubBean> gr : subsByChapter) {
            if (gr != null && !gr.isEmpty()) {
                for (CourseSubBean cb : gr) {
                    cb.canPlay = CoursePaymentHelper.isAccessible(state);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Playing rows always get the highlight colour and no lock. Other rows get normal colours and
     * a lock that appears only when the stored pay state is not accessible.
     */
    protected void bindChildView(ChildViewHolder holder, CourseSubBean bean) {
        holder.titleView.setText(bean.contentSubName);

        // The update text passes the current time and the sub's update time through
        // formatTimeRelative into the course_catalog_update string.
        holder.updateView.setText(context.getString(R.string.course_catalog_update, DateUtils2.formatTimeRelative(currentTime, bean.updTime)));

        if (bean.isPlaying) {
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.lockView.setVisibility(View.GONE);

            holder.titleView.setTextColor(context.getResources().getColor(R.color.course_catalog_video_play_state));
            holder.updateView.setTextColor(context.getResources().getColor(R.color.course_catalog_video_play_state));
        } else {
            holder.playingIcon.setVisibility(View.GONE);

            holder.titleView.setTextColor(context.getResources().getColor(R.color.course_catalog_normal_title_state));
            holder.updateView.setTextColor(context.getResources().getColor(R.color.course_catalog_normal_content_state));

            if (CoursePaymentHelper.isAccessible(courseState)) {
                holder.lockView.setVisibility(View.GONE);
            } else {
                holder.lockView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * A null or empty list is ignored and the chapters already shown stay. Otherwise both lists
     * are rebuilt from scratch in the same order, so chapter i and its subs share an index.
     */
    public void setContents(List<ContentBean> contents) {
        if (contents == null || contents.isEmpty()) return;

        this.contents = new ArrayList<ContentBean>();
        this.subsByChapter = new ArrayList<>();
        for (ContentBean bean : contents) {
            this.contents.add(bean);
            subsByChapter.add(bean.courseSubs);
        }

        notifyDataSetChanged();
    }

    public static class GroupViewHolder {
        public TextView titleView;
        public TextView numberView;
        public ImageView arrowView;
    }

    public static class ChildViewHolder {
        public TextView titleView;
        public TextView updateView;
        public ImageView playingIcon;
        public ImageView lockView;
        public View lineView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes without checks; the list view only asks for positions within getGroupCount and
        // getChildrenCount.
        return subsByChapter.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the child position, so they are unique only inside one chapter.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CourseSubBean subBean = subsByChapter.get(groupPosition).get(childPosition);

        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            // Inflated without a parent. The holder is stored as the tag so recycled rows skip the
            // findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_chapter_child_view, null);
            holder.titleView = (TextView) convertView.findViewById(com.soltetec.plutostars.R.id.tv_title);
            holder.updateView = (TextView) convertView.findViewById(R.id.tv_update);
            holder.playingIcon = (ImageView) convertView.findViewById(R.id.iv_course_catalog_video_icon);
            holder.lockView = (ImageView) convertView.findViewById(R.id.iv_course_catalog_lock);

            holder.lineView = convertView.findViewById(R.id.v_group_line);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        bindChildView(holder, subBean);

        // The divider line shows on every child except the first of its chapter.
        holder.lineView.setVisibility(childPosition > 0 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CourseSubBean> subs = subsByChapter.get(groupPosition);
        // A chapter whose sub list is null is shown with no children.
        return subs == null ? 0 : subs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contents.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return contents.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_chapter_group_view, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_group_title);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_group_number);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_course_catalog_up_arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The arrow points up while the chapter is expanded and down while it is collapsed.
        holder.arrowView.setBackgroundResource(isExpanded ? R.mipmap.ic_course_up_arrow : R.mipmap.ic_course_down_arrow);

        // Chapter numbers are 1-based and padded to two digits: position 0 shows 01, position 8
        // shows 09 and position 9 shows 10.
        int index = groupPosition + 1;
        if (index > 9) {
            holder.numberView.setText(String.valueOf(index));
        } else {
            StringBuffer buf = new StringBuffer();
            buf.append('0').append(index);
            holder.numberView.setText(buf.toString());
        }

        ContentBean bean = contents.get(groupPosition);
        holder.titleView.setText(bean.contentName);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
