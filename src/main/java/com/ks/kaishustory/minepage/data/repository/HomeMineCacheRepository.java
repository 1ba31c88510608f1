/*
 * Wraps local reads and writes for the mine page in RxJava Observables. These cover download state
 * from AliyunKsDownManager, saving the user to a file, and the fixed first-grid entries. Each
 * Observable is cold: its body runs again on every subscription, on whatever scheduler the
 * subscriber picks, and emits one value before it completes. No method needs another one to be
 * called first.
 */
package com.ks.kaishustory.minepage.data.repository;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.constants.GlobalConstant;
import com.ks.kaishustory.minepage.data.protocol.HomeMineGridBean;
import com.ks.kaishustory.utils.CommonBaseUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class HomeMineCacheRepository {

    /**
     * Emits the manager's getFinishedCount value, read at subscription time rather than when the
     * Observable is created.
     */
    public Observable<Integer> getAliyunDownloadingCount() {
        return Observable.create((ObservableOnSubscribe<Integer>) observableEmitter -> {
            observableEmitter.onNext(AliyunKsDownManager.getInstance().getFinishedCount());
            observableEmitter.onComplete();
        });
    }

    /**
     * Emits the manager's isDownloadingRRR flag, read afresh on every subscription.
     */
    public Observable<Boolean> getDownloadViewShow(){
        return Observable.create((ObservableOnSubscribe<Boolean>) observableEmitter -> {
            observableEmitter.onNext(AliyunKsDownManager.getInstance().isDownloadingRRR());
            observableEmitter.onComplete();
        });
    }

    /**
     * Emits true once writeObjectToFile returns; if that call throws, RxJava sends the exception
     * to onError and no value is emitted.
     */
    public Observable<Boolean> saveUserInLocal(MasterUser userData) {
        return Observable.create((ObservableOnSubscribe<Boolean>) observableEmitter -> {
            CommonBaseUtils.writeObjectToFile(userData, GlobalConstant.MASTER_FILE_NAME);
            observableEmitter.onNext(true);
            observableEmitter.onComplete();
        });
    }

    /**
     * The list is built inside the subscription, so every subscriber gets its own new list.
     */
    public Observable<List<HomeMineGridBean>> createFirstGridData(){
        return Observable.create((ObservableOnSubscribe<List<HomeMineGridBean>>) observableEmitter -> {
            List<HomeMineGridBean> firstGridList = createFirstGridDataList();
            observableEmitter.onNext(firstGridList);
            observableEmitter.onComplete();
        });
    }

    /**
     * 创建第一宫格的数据
     */
    private List<HomeMineGridBean> createFirstGridDataList() {
        // Entries keep this insertion order. The first constructor argument is an id that does not
        // follow list position; for example, the fourth entry has id 6 and the fifth has id 17.
        List<HomeMineGridBean> gridList = new ArrayList<>();
        gridList.add(new HomeMineGridBean(1, R.drawable.icon_mine_album, "我的专辑"));
        gridList.add(new HomeMineGridBean(2, R.drawable.icon_mine_production, "我的作品"));
        gridList.add(new HomeMineGridBean(3, R.drawable.icon_mine_gift, "叫早礼物"));
        gridList.add(new HomeMineGridBean(6, R.drawable.icon_mine_currency, "充值K币"));
        gridList.add(new HomeMineGridBean(17, R.drawable.icon_mine_ticket, "我的卡券"));
        gridList.add(new HomeMineGridBean(16, R.drawable.icon_mine_member, "礼品卡"));
        gridList.add(new HomeMineGridBean(5, R.drawable.icon_mine_order, "优选订单"));
        gridList.add(new HomeMineGridBean(18, R.drawable.icon_group_booking, "我的拼团"));
        gridList.add(new HomeMineGridBean(7, R.drawable.icon_mine_experience, "超级体验官"));
        gridList.add(new HomeMineGridBean(9, R.drawable.icon_mine_exchange, "兑换码"));
        gridList.add(new HomeMineGridBean(8, R.drawable.icon_mine_service, "帮助中心"));
        return gridList;
    }

}
