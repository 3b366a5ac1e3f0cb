/*
 * Binds question list items to rows of two kinds: items whose status is 0 get a plain question
 * row, all others an answer row with the teacher's name, avatar, answer, original question and a
 * disclaimer. getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout
 * into a holder subclass, and bindItem routes by that subclass. Every PatternTextView reports
 * stock mentions back to onStockClick, which opens the quote detail screen using the context saved
 * when holders are created.
 */
package com.soltetec.newstar.module.live.question;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.support.widget.PatternTextView;
import com.soltetec.newstar.module.live.support.http.data.QuestionListItemInfo;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.provider.storage.DisclaimerStore;
import com.soltetec.newstar.support.util.DateUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * @类名 QuestionAdapter
 */

public class QuestionAdapter extends BaseQuickAdapter<QuestionListItemInfo, BaseViewHolder> implements PatternTextView.StockClickListener {

    /**
     * Taken from the parent in onCreateViewHolder; onStockClick needs it to start the quote
     * screen, so it is only set once at least one row has been created.
     */
    private Context context;

    public QuestionAdapter(int layoutResId) {
        super(layoutResId);
    }

    private void bindAnswer(AnswerViewHolder holder, QuestionListItemInfo itemInfo) {
        holder.setText(com.soltetec.plutostars.R.id.tv_time, DateUtil.formatAdaptive(itemInfo.createTime));
        holder.setText(R.id.tv_script_disclaimer, DisclaimerStore.getInstance().getDisclaimer());
        PatternTextView answerTextView = holder.getView(R.id.tv_comment);
        answerTextView.setContentText(itemInfo.answer);
        PatternTextView questionText = holder.getView(R.id.tv_parent_comment);
        questionText.setContentText(itemInfo.question);
        //显示名称
        String teacherName = !TextUtils.isEmpty(itemInfo.teacherRealName) ? itemInfo.teacherRealName : itemInfo.teacherName;
        holder.setText(com.soltetec.plutostars.R.id.tv_name, teacherName);
        //显示头像
        CircleImageView headPortrait = holder.getView(R.id.civ_head_portrait);
        // With no photo URL, Glide loads the local default logo resource instead, so the same
        // request path handles both cases.
        Object url = TextUtils.isEmpty(itemInfo.teacherPhoto) ? R.mipmap.me_no_login_logo : itemInfo.teacherPhoto;
        // 40dp converted to pixels for the current screen, e.g. 120 px at a density of 3; used to
        // size the decoded bitmap.
        float imageSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.getInstance().getResources().getDisplayMetrics());//头像大小
        Glide.with(headPortrait.getContext())
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().override((int) imageSize, (int) imageSize).placeholder(R.mipmap.me_no_login_logo).error(R.mipmap.me_no_login_logo))
                .into(new ImageViewTarget<Bitmap>(headPortrait) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        headPortrait.setImageBitmap(bitmap);
                    }
                });
        questionText.setStockClickListener(this);
        answerTextView.setStockClickListener(this);
    }

    private void bindQuestion(QuestionViewHolder holder, QuestionListItemInfo itemInfo) {
        holder.setText(com.soltetec.plutostars.R.id.tv_time, DateUtil.formatAdaptive(itemInfo.createTime));
        PatternTextView questionText = holder.getView(R.id.tv_comment);
        questionText.setContentText(itemInfo.question);
        questionText.setStockClickListener(this);
    }

    /**
     * Dispatch works because onCreateViewHolder only returns one of the two holder subclasses; a
     * plain BaseViewHolder would be left unbound.
     */
    protected void bindItem(BaseViewHolder holder, QuestionListItemInfo itemInfo) {
        if (holder instanceof AnswerViewHolder) {
            //绑定回答item
            bindAnswer(((AnswerViewHolder) holder), itemInfo);
        } else if (holder instanceof QuestionViewHolder) {
            //绑定提问item
            bindQuestion(((QuestionViewHolder) holder), itemInfo);
        }
    }

    public void setListener(QuestionListener listener) {
        this.listener = listener;
    }

    public interface QuestionListener {

    }

    QuestionListener listener;

    @Override
    public void onStockClick(String code) {
        // The clicked text is read as one leading character, the name, then the code in
        // parentheses: for "xName(sh600000)" name is "Name", stockCode is "sh600000", market "sh"
        // and symbol "600000". Codes not starting with sh or sz, in any case, are ignored; the
        // market keeps the case it came in.
        String name = code.substring(1, code.indexOf("("));//---问答页面获取股票名字的方式
        String stockCode = code.substring(code.indexOf("(") + 1, code.indexOf(")"));
        if (stockCode.toLowerCase().startsWith("sh") ||
                stockCode.toLowerCase().startsWith("sz")) {
            Stock stock = new Stock();
            stock.name = name;
            stock.market = stockCode.substring(0, 2);
            stock.symbol = stockCode.substring(2);
            context.startActivity(QuotationDetailActivity.createIntent(context, stock));

        }
    }

    public static class AnswerViewHolder extends BaseViewHolder {
        public AnswerViewHolder(View view) {
            super(view);
        }
    }

    public static class QuestionViewHolder extends BaseViewHolder {
        public QuestionViewHolder(View view) {
            super(view);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionListItemInfo item) {
        bindItem(helper, item);
    }

    @Override
    public int getItemViewType(int position) {
        // Status 0 maps to view type 1, the user question layout; any other status maps to 2, the
        // teacher answer layout.
        return (getData().get(position)).status == 0 ? 1 : 2;
    }

    /**
     * Replaces the base class's holder creation completely, so the layout id given to the
     * constructor is not used for rows.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        context = parent.getContext();
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_question, parent, false);
            holder = new QuestionViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_teacher_answer, parent, false);
            holder = new AnswerViewHolder(v);
        }
        return holder;
    }
}
