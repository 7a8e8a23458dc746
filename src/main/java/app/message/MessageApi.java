/*
 * Fetches the newest message of a device through the API service and turns the response into its
 * entity.
 */
package app.message;

import com.zy.elecyc.module.mine.entity.LastDeviceMessageEntity;
import com.zy.elecyc.module.mine.entity.LastDeviceMessageResponse;

import data.BaseRepository;
import io.reactivex.functions.Function;
import observable.ApiObservable;
import service.ApiService;

/**
 * A device's messages.
 */
public class MessageApi extends BaseRepository {

    /**
     * The device's newest message; an entity without id when it has none.
     */
    public ApiObservable<LastDeviceMessageEntity> getLastMessage(String did) {
        // When checkPrecondition returns an observable, that one is returned and no request is
        // sent.
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).getLastMessage(did))
                .map(new Function<LastDeviceMessageResponse, LastDeviceMessageEntity>() {
                    @Override
                    public LastDeviceMessageEntity apply(LastDeviceMessageResponse response) {
                        // A response without data becomes an empty entity, so subscribers get an
                        // object, never null.
                        return response.getData() != null ? response.getData() : new LastDeviceMessageEntity();
                    }
                });
    }
}
