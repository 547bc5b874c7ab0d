/*
 * Loads the news categories for an InformationFragment and turns them into tab titles plus
 * category objects. Each category's name becomes one title, in list order. A category whose table
 * type lies from 3 to 8 gets an extra entry inserted at the front of its own sub-list. Both lists
 * are then handed to the fragment.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.PageRows;
import com.selsanor.entity.NewsType;
import com.selsanor.fragment.InformationFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewsInfoModel extends BaseModel<InformationFragment> {
    public NewsInfoModel(InformationFragment view) {
        super(view);
    }

    public void loadNewsType() {
        String url = "http://api.example:1688/inform/newsType";

        postUseCache(mBaseView.getContext(), url, null, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                Type type = new TypeToken<CommonResult<PageRows<NewsType>>>() {
                }.getType();
                CommonResult<PageRows<NewsType>> commonData = mGson.fromJson(data, type);
                List<NewsType> list = commonData.getData().getRows();
                ArrayList<String> titles = new ArrayList<>();

                // titles and list stay index-aligned: one title per category, in the same order,
                // including categories that get the extra entry.
                for(int j = 0; j < list.size(); j++) {
                    NewsType newsType = list.get(j);
                    titles.add(newsType.getName());
                    // table types 3..8 get an extra leading "quote" tab
                    if(newsType.getTabletype() >= 3 && newsType.getTabletype() <= 8) {
                        NewsType mNewsType = new NewsType();
                        mNewsType.setName("\u62a5\u4ef7");
                        // Type -1 marks the inserted entry. It keeps its parent's table type, and
                        // the insert changes the category's own sub-list in place at index 0.
                        mNewsType.setType(-1);
                        mNewsType.setTabletype(newsType.getTabletype());
                        newsType.getList().add(0, mNewsType);
                    }
                }

                mBaseView.updateMainTitle(titles, list);
            }
        });
    }
}
