/*
 * Lists live-room teachers, each row showing an avatar loaded through NuggetGlide and the
 * teacher's name. A tap on a row asks the publisher-detail API about that teacher's number.
 * PublisherSubscriber gets the reply on the main thread and opens PublisherActivity only when the
 * publisher's status is 1.
 */
package com.soltetec.newstar.module.live.video;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NuggetGlide;
import com.soltetec.newstar.module.headline.detail.PublisherActivity;
import com.sina.ggt.httpprovider.data.LiveRoomTeacher;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.PublisherData;
import com.sina.ggt.httpprovider.data.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class IntroductionAdapter extends BaseQuickAdapter<LiveRoomTeacher, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    public IntroductionAdapter() {
        // Each row inflates item_introduction_teacher, and the adapter registers itself as the row
        // click listener, so taps arrive in onItemClick below.
        super(R.layout.item_introduction_teacher);
        setOnItemClickListener(this);
    }

    @Override
    public void convert(BaseViewHolder holder, LiveRoomTeacher model) {
        renderTeacher(holder, model);
    }

    protected void renderTeacher(@NotNull BaseViewHolder helper, @NotNull LiveRoomTeacher teacher) {
        ImageView logo = helper.getView(com.soltetec.plutostars.R.id.civ_avatar);
        // The same default circle avatar is used while loading and when the photo fails to load.
        NuggetGlide.with(logo.getContext())
                .load((Object) teacher.getPhotoUrl())
                .setPlaceholder(R.mipmap.ic_default_circle_avatar)
                .setError(R.mipmap.ic_default_circle_avatar)
                .into(logo);
        helper.setText(com.soltetec.plutostars.R.id.tv_name, teacher.getTeacherName());
    }

    @Override
    public void onItemClick(@Nullable BaseQuickAdapter<?, ?> adapter, @Nullable View view, int position) {
        // 跳转到老师主页前，需要向服务器拉新老师的id
        HttpApiFactory.getNewStockApi().getPublisherDetail(getItem(position).getTeacherNo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PublisherSubscriber(view));
    }

    static final class PublisherSubscriber extends NBSubscriber<Result<PublisherData>> {
        /**
         * The tapped row's view, whose Context is used to start PublisherActivity.
         */
        final View anchorView;

        PublisherSubscriber(View anchorView) {
            this.anchorView = anchorView;
        }

        public void handlePublisherResult(@Nullable Result<PublisherData> response) {
            // A missing response or payload ends here without navigating.
            if (response == null || response.data == null) return;
            // Status is tested for null first because comparing a null Integer with 1 would throw
            // on unboxing. Only status 1 goes on.
            if (response.data.getStatus() == null || response.data.getStatus() != 1)
                return;
            PublisherData data = response.data;
            // Uses the id and name returned by the server, not the local teacher number, and
            // passes the source tag "liveroom".
            PublisherActivity.start(anchorView.getContext(), data.getId(), data.getName(), "liveroom");
        }

        @Override
        public void onNext(Result<PublisherData> response) {
            handlePublisherResult(response);
        }
    }

}
