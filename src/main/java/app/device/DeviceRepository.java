package app.device;

import com.zy.elecyc.module.user.entity.DeviceEntity;
import com.zy.elecyc.module.user.entity.DeviceListResponse;

import java.util.ArrayList;
import java.util.List;

import data.BaseRepository;
import io.reactivex.functions.Function;
import observable.ApiObservable;
import service.ApiService;

/**
 * The user's devices.
 */
public class DeviceRepository extends BaseRepository {

    /**
     * The device list; an empty list when the server gives none.
     */
    public ApiObservable<List<DeviceEntity>> listDevices() {
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).listDevices())
                .map(new Function<DeviceListResponse, List<DeviceEntity>>() {
                    @Override
                    public List<DeviceEntity> apply(DeviceListResponse response) {
                        return response.getData() != null ? response.getData() : new ArrayList<DeviceEntity>();
                    }
                });
    }
}
