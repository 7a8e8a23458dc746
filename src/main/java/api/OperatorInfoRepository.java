package api;

import com.zy.elecyc.module.system.entity.OperatorInfoEntity;
import com.zy.elecyc.module.system.entity.OperatorInfoResponse;

import data.BaseRepository;
import io.reactivex.functions.Function;
import observable.ApiObservable;
import service.ApiService;

/**
 * The operator's banner.
 */
public class OperatorInfoRepository extends BaseRepository {

    /**
     * The banner; an entity without images when the operator has none.
     */
    public ApiObservable<OperatorInfoEntity> fetchOperatorInfo() {
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).getOperatorInfo())
                .map(new Function<OperatorInfoResponse, OperatorInfoEntity>() {
                    @Override
                    public OperatorInfoEntity apply(OperatorInfoResponse response) {
                        return response.getData() != null ? response.getData() : new OperatorInfoEntity();
                    }
                });
    }
}
