/*
 * Pages through the user's pictures, fetches a two-level product category tree, and uploads and
 * deletes pictures, each through the inherited post or uploadFile helper and a matching activity
 * callback. The picture list is parsed with Gson into CommonResult<PageRows<UserPicBean>>, and its
 * total drives the page count used by loadMorePic. The product tree is instead parsed by hand with
 * org.json into parent NewsType items, each holding a list of child NewsType items.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.Constants;
import com.selsanor.activity.UserPicManageActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.PageRows;
import com.selsanor.bean.UserPicBean;
import com.selsanor.entity.NewsType;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPicManageModel extends BaseModel<UserPicManageActivity> {

    public UserPicManageModel(UserPicManageActivity activity) {
        super(activity);
    }

    public void getPicList(int pageNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        // The page size comes straight from Constants here, where the order model reads it through
        // its own constant.
        params.put("pageSize", String.valueOf(Constants.DEFAULT_PAGE_COUNT));
        post(mBaseView, "http://app.trade.example:1688/findImgs", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                Type type = new TypeToken<CommonResult<PageRows<UserPicBean>>>() {
                }.getType();
                CommonResult<PageRows<UserPicBean>> commonResult = mGson.fromJson(result, type);
                mBaseView.getPicListSuccess(commonResult.getData().getRows());
                setmTotalSize(commonResult.getData().getTotal());
                calculatePageNum();
            }
        });
    }

    /**
     * loadMoreData runs before tempPage is read, so the page it prepares is the one requested.
     */
    public void loadMorePic() {
        loadMoreData();
        getPicList(tempPage);
    }

    public void getProductData() {
        // Passes null instead of a parameter map, so the request carries no form fields.
        post(mBaseView, "http://app.trade.example:1688/findNoPaProduct", null, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                // The reply must have data.Rows (capital R), and each row must have id, name and a
                // children array. For example, Rows [{id:5,name:"A",children:[{id:7,name:"B"}]}]
                // yields one parent of type 5 named A with one child of type 7 named B.
                try {
                    JSONObject jData = new JSONObject(result).getJSONObject("data");
                    JSONArray array = jData.getJSONArray("Rows");
                    ArrayList<NewsType> parents = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jParent = array.getJSONObject(i);
                        NewsType parentItem = new NewsType();
                        parentItem.setType(jParent.getInt("id"));
                        parentItem.setName(jParent.getString("name"));
                        JSONArray jChildren = jParent.getJSONArray("children");
                        ArrayList<NewsType> children = new ArrayList<>();
                        // A missing or mistyped key in any child throws, and the throw discards
                        // every parent built so far, not just that entry.
                        for (int j = 0; j < jChildren.length(); j++) {
                            JSONObject jChild = jChildren.getJSONObject(j);
                            NewsType child = new NewsType();
                            child.setType(jChild.getInt("id"));
                            child.setName(jChild.getString("name"));
                            children.add(child);
                        }
                        parentItem.setList(children);
                        parents.add(parentItem);
                    }
                    mBaseView.getProductDataSuccess(parents);
                } catch (JSONException e) {
                    // On any parse failure the stack trace is printed and getProductDataSuccess is
                    // never called, so the activity gets no result and no error callback.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The id goes as a text field, and the file is sent under the form field name upload.
     */
    public void uploadPicFile(int id, File file) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        List<File> files = new ArrayList<>();
        files.add(file);
        uploadFile(mBaseView, "http://app.trade.example:1688/addImgs", params, "upload", files, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                mBaseView.uploadFileSuccess();
            }
        });
    }

    /**
     * The id is already a string and is passed on unchanged. Success is only signalled, and the
     * reply is not read.
     */
    public void deletePic(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        post(mBaseView, "http://app.trade.example:1688/deleteImgs", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                mBaseView.deletePicSuccess();
            }
        });
    }
}
