package camera.capture;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.e0_2;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.h1_2;
import androidx.camera.core.impl.i1_2;
import androidx.camera.core.impl.m1_2;
import androidx.camera.core.impl.r1;
import androidx.camera.core.impl.s1;

import java.util.Set;

/**
 * This holds the Config given at construction. Every accessor hands itself to r1, and i() exposes
 * the held Config.
 */
public class CaptureRequestConfig implements s1 {

    private final Config config;

    @Override
    public Config i() {
        return config;
    }
    /**
    * 功能/用途 创建一个 CaptureRequestConfig，其选项保存在给定的 Config 中
    */
    public CaptureRequestConfig(final Config config) {
        this.config = config;
    }

    @Override
    public Object a(Config.a_2 option) {
        return r1.f(this, option);
    }

    @Override
    public boolean b(Config.a_2 option) {
        return r1.a(this, option);
    }

    @Override
    public Set c() {
        return r1.e(this);
    }

    @Override
    public Object d(Config.a_2 option, Object valueIfMissing) {
        return r1.g(this, option, valueIfMissing);
    }

    @Override
    public Config.OptionPriority e(Config.a_2 option) {
        return r1.c(this, option);
    }

    @Override
    public void m(String idSearchString, Config.b_2 matcher) {
        r1.b(this, idSearchString, matcher);
    }

    @Override
    public Object n(Config.a_2 option, Config.OptionPriority priority) {
        return r1.h(this, option, priority);
    }

    @Override
    public Set x(Config.a_2 option) {
        return r1.d(this, option);
    }

    /**
     * 功能/用途 CaptureRequestConfig 的构建器对象，保存 CaptureRequest 选项
     */
    public static final class CaptureRequestBuilder implements e0_2<CaptureRequestConfig> {
        private final i1_2 optionsBuilder;

        /**
        * 功能/用途 创建一个空的可变构建器对象
        */
        public CaptureRequestBuilder() {
            optionsBuilder = i1_2.M();
        }

        /**
        * 功能/用途 将给定配置中的 CaptureRequest 选项复制到新的构建器中
        */
        public static CaptureRequestBuilder fromConfig(final Config config) {
            final CaptureRequestBuilder captureRequestOptionBuilder =
                    new CaptureRequestBuilder();
            // The prefix string is passed as the search id. copyOption runs for each option the
            // matcher receives.
            config.m("camera2.captureRequest.option.",
                    option -> copyOption(captureRequestOptionBuilder, config, option));
            return captureRequestOptionBuilder;
        }

        /**
        * 功能/用途 复制选项（连同其优先级和值）
        * @return boolean
        */
        @SuppressWarnings("unchecked")
        private static boolean copyOption(final CaptureRequestBuilder cameraConfigBuilder,
                                          final Config config, final Config.a_2<?> optionName) {
            // The wildcard option is cast to Object so the value read as Object can be stored.
            // Generics are erased, so nothing is checked at runtime. The source option's priority
            // from e is carried over together with its value from a.
            cameraConfigBuilder.a().l((Config.a_2<Object>) optionName,
                    config.e(optionName), config.a(optionName));
            // copyOption always returns true.
            return true;
        }

        @Override
        public h1_2 a() {
            return optionsBuilder;
        }

        public CaptureRequestConfig build() {
            // The builder's options are passed to m1_2.K when the config is built.
            return new CaptureRequestConfig(m1_2.K(optionsBuilder));
        }

        /**
         * 功能/用途 设置 CaptureRequest 选项及其值
         */
        public <ValueT> CaptureRequestBuilder setCaptureRequestOption(
                final CaptureRequest.Key<ValueT> key, final ValueT value) {
            final Config.a_2<Object> option = m.a_2.I(key);
            // Unlike copyOption, this call passes no priority.
            optionsBuilder.r(option, value);
            return this;
        }
    }
}
