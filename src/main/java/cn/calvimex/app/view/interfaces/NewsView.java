/*
 * Screen contract that shows a news list, with a flag telling whether to replace or append it.
 */
package cn.calvimex.app.view.interfaces;

import cn.calvimex.app.model.entity.News;

import com.corelibs.base.BaseView;

import java.util.List;

public interface NewsView extends BaseView {

    void renderData(List<News> data, boolean refresh);
}
