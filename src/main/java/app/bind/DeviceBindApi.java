package app.bind;

import com.zy.elecyc.common.api.BaseResponse;

import data.BaseRepository;
import observable.ApiObservable;
import service.ApiService;

/**
 * Adds a device to the user's account.
 */
public class DeviceBindApi extends BaseRepository {

    /**
     * Adds the device whose identification code is code, under name.
     */
    public ApiObservable<BaseResponse> bindDevice(String code, String name) {
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).addDevice(code, name));
    }
}
