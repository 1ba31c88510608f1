/*
 * Retrofit interface with one GET call that fetches a page of a category's detail. Each argument
 * becomes a query parameter of that name. The reply arrives as an RxJava Observable of the
 * PublicUseBean wrapper around CategoryDetailData, which callers still have to unwrap.
 */
package com.ks.kaishustory.category.data.api;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.category.data.bean.CategoryDetailData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CategoryApiService {

    /**
     * type: 空 专辑和故事，album 只要专辑，story 只要故事；age: 年龄段序号，-1 不限；style: 空 不限 00 免费 01 精品
     */
    @GET("/category/detail")
    Observable<PublicUseBean<CategoryDetailData>> queryCategoryDetail(@Query("userid") String userid, @Query("categoryid") int categoryId,
                                                                     @Query("type") String type, @Query("age") int age, @Query("style") String style,
                                                                     @Query("page_no") int pageNo, @Query("page_size") int pageSize);
}
