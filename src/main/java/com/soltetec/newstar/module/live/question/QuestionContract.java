package com.soltetec.newstar.module.live.question;

import com.nortevio.mvp.framework.view.BaseView;

/**
 * 问答页面合同接口
 */


public interface QuestionContract extends BaseView {
}
