package camera.capture;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.impl.Camera2ImplConfig;
import androidx.camera.core.ExtendableBuilder;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.ReadableConfig;

import java.util.Set;

/**
 * This holds the Config given at construction. Every accessor goes through ReadableConfig's own
 * implementation, and getConfig() exposes the held Config.
 */
public class CaptureRequestConfig implements ReadableConfig {

    private final Config config;

    @Override
    public Config getConfig() {
        return config;
    }
    /**
    * 功能/用途 创建一个 CaptureRequestConfig，其选项保存在给定的 Config 中
    */
    public CaptureRequestConfig(final Config config) {
        this.config = config;
    }

    @Override
    public Object retrieveOption(Config.Option option) {
        return ReadableConfig.super.retrieveOption(option);
    }

    @Override
    public boolean containsOption(Config.Option option) {
        return ReadableConfig.super.containsOption(option);
    }

    @Override
    public Set listOptions() {
        return ReadableConfig.super.listOptions();
    }

    @Override
    public Object retrieveOption(Config.Option option, Object valueIfMissing) {
        return ReadableConfig.super.retrieveOption(option, valueIfMissing);
    }

    @Override
    public Config.OptionPriority getOptionPriority(Config.Option option) {
        return ReadableConfig.super.getOptionPriority(option);
    }

    @Override
    public void findOptions(String idSearchString, Config.OptionMatcher matcher) {
        ReadableConfig.super.findOptions(idSearchString, matcher);
    }

    @Override
    public Object retrieveOptionWithPriority(Config.Option option, Config.OptionPriority priority) {
        return ReadableConfig.super.retrieveOptionWithPriority(option, priority);
    }

    @Override
    public Set getPriorities(Config.Option option) {
        return ReadableConfig.super.getPriorities(option);
    }

    /**
     * 功能/用途 CaptureRequestConfig 的构建器对象，保存 CaptureRequest 选项
     */
    public static final class CaptureRequestBuilder implements ExtendableBuilder<CaptureRequestConfig> {
        private final MutableOptionsBundle optionsBuilder;

        /**
        * 功能/用途 创建一个空的可变构建器对象
        */
        public CaptureRequestBuilder() {
            optionsBuilder = MutableOptionsBundle.create();
        }

        /**
        * 功能/用途 将给定配置中的 CaptureRequest 选项复制到新的构建器中
        */
        public static CaptureRequestBuilder fromConfig(final Config config) {
            final CaptureRequestBuilder captureRequestOptionBuilder =
                    new CaptureRequestBuilder();
            // The prefix string is passed as the search id. copyOption runs for each option the
            // matcher receives.
            config.findOptions("camera2.captureRequest.option.",
                    option -> copyOption(captureRequestOptionBuilder, config, option));
            return captureRequestOptionBuilder;
        }

        /**
        * 功能/用途 复制选项（连同其优先级和值）
        * @return boolean
        */
        @SuppressWarnings("unchecked")
        private static boolean copyOption(final CaptureRequestBuilder cameraConfigBuilder,
                                          final Config config, final Config.Option<?> optionName) {
            // The wildcard option is cast to Object so the value read as Object can be stored.
            // Generics are erased, so nothing is checked at runtime. The source option's priority
            // is carried over together with its value.
            cameraConfigBuilder.getMutableConfig().insertOption((Config.Option<Object>) optionName,
                    config.getOptionPriority(optionName), config.retrieveOption(optionName));
            // copyOption always returns true.
            return true;
        }

        @Override
        public MutableConfig getMutableConfig() {
            return optionsBuilder;
        }

        public CaptureRequestConfig build() {
            // The builder's options are copied into an OptionsBundle when the config is built.
            return new CaptureRequestConfig(OptionsBundle.from(optionsBuilder));
        }

        /**
         * 功能/用途 设置 CaptureRequest 选项及其值
         */
        public <ValueT> CaptureRequestBuilder setCaptureRequestOption(
                final CaptureRequest.Key<ValueT> key, final ValueT value) {
            final Config.Option<Object> option = Camera2ImplConfig.createCaptureRequestOption(key);
            // Unlike copyOption, this call passes no priority.
            optionsBuilder.insertOption(option, value);
            return this;
        }
    }
}
