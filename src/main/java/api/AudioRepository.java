package api;

import com.zy.elecyc.common.api.BaseResponse;
import com.zy.elecyc.module.system.entity.CreateOrderEntity;
import com.zy.elecyc.module.system.entity.CreateOrderResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import data.BaseRepository;
import io.reactivex.functions.Function;
import observable.ApiObservable;
import okhttp3.ResponseBody;
import service.ApiService;

/**
 * Sound effects of a device and the orders that buy them.
 */
public class AudioRepository extends BaseRepository {

    /**
     * Downloads url into dir/fileName; gives the saved file's path.
     */
    public ApiObservable<String> downloadAudio(String url, final File dir, final String fileName) {
        return createService(ApiService.class).download(url)
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody body) throws IOException {
                        File file = new File(dir, fileName);
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[4096];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        return file.getAbsolutePath();
                    }
                });
    }

    /**
     * Records the sound effect the device was given.
     */
    public ApiObservable<BaseResponse> saveAudio(String did, int audioType, int fromSource, String id, String name) {
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).saveAudio(did, audioType, fromSource, id, name));
    }

    public ApiObservable<CreateOrderEntity> createOrder(String payType, String payChannel, String packageId, String did) {
        ApiObservable cached = checkPrecondition();
        if (cached != null) {
            return cached;
        }
        return wrap(createService(ApiService.class).createOrder(payType, payChannel, packageId, did))
                .map(new Function<CreateOrderResponse, CreateOrderEntity>() {
                    @Override
                    public CreateOrderEntity apply(CreateOrderResponse response) {
                        return response.getData();
                    }
                });
    }
}
