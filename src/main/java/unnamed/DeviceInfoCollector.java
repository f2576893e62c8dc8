/*
 * Acts as the device-info end of a message channel bridge. The activity constructor wires a method
 * channel and an event stream channel to this object, keeps a main-thread Handler and sets up two
 * lazy values. collectDeviceInfo gathers Portuguese-labelled facts about the app build, hardware,
 * OS and cleartext network policy, optionally for one origin. onListen and onCancel keep the
 * current event sink in binding. The second constructor reuses the same untyped fields to hold a
 * host, options, a task and four value bindings instead.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.security.NetworkSecurityPolicy;

import app.litevium.player.MainActivity;

public final class DeviceInfoCollector implements StreamHandler {
    /**
     * These fields are typed Object because the two constructors store different kinds of values
     * in them, so each use must cast according to which constructor ran.
     */
    public final Object appContext;
    public final Object renderer;
    public final Object channel;
    public final Object eventChannel;
    public final Object mainHandler;
    public Object state;
    public final Object lazyInfo;
    public final Object lazyDefaults;
    public Object task;
    public Object binding;

    public DeviceInfoCollector(MainActivity activity, PluginBinding pluginBinding) {
        this.appContext = activity.getApplicationContext();
        renderer = pluginBinding.renderer;
        this.channel = new CallChannel(pluginBinding.engine.messenger, "app.litevium.player/media3");
        eventChannel = new EventStreamChannel(pluginBinding.engine.messenger);
        mainHandler = new Handler(Looper.getMainLooper());
        // state starts as the empty map, so it is not null once this constructor finishes.
        state = EmptyMap.INSTANCE;
        IndexedInitializer initializer = new IndexedInitializer(2, this);
        lazyInfo = new LazyValue(initializer);
        // Lift the shared limit to its maximum.
        synchronized (ObjectUtils.LOCK) {
            ObjectUtils.limit = Integer.MAX_VALUE;
        }
        ((CallChannel) this.channel).setHandler(new ChannelHandler(20, this));
        ((EventStreamChannel) eventChannel).setListener(this);
        CodecInfoCollector factory = new CodecInfoCollector(0);
        lazyDefaults = new LazyValue(factory);
    }

    // This constructor uses the same fields for host-bound bindings instead of device info state.
    public DeviceInfoCollector(Host host, Options options, TaskFactory taskFactory, int primaryValue,
            int secondaryValue, int tertiaryValue, int quaternaryValue) {
        this.appContext = host;
        this.channel = options;
        this.eventChannel = taskFactory;
        mainHandler = new StateHolder();
        task = taskFactory.create(host.key, new TaskCallback(1, this));
        binding = new PrimaryBinding(this, primaryValue);
        state = new SecondaryBinding(this, secondaryValue);
        this.lazyInfo = new TertiaryBinding(this, tertiaryValue);
        lazyDefaults = new QuaternaryBinding(this, quaternaryValue);
        renderer = new BindingObserver(this);
        // The observer is built from this only after every binding field is set, and is then
        // registered with the host's registry.
        host.registry.register(renderer);
    }

    // The Dart side listens: events go to this sink until it cancels.
    @Override
    public void onListen(EventSinkHandle sink) {
        binding = sink;
    }

    @Override
    public void onCancel() {
        binding = null;
    }

    /**
     * Stores the trimmed value only when it is non-null, non-empty and not "unknown" in any letter
     * case, so a model of " Unknown " is left out.
     */
    public static final void putIfKnown(InfoMap map, String key, String value) {
        if (value != null) {
            String trimmed = StringUtils.trim(value).toString();
            if (trimmed != null) {
                if (trimmed.length() <= 0 || trimmed.equalsIgnoreCase("unknown")) {
                    trimmed = null;
                }
                if (trimmed != null) {
                    map.put(key, trimmed);
                }
            }
        }
    }

    /**
     * Gives "Sim" for true and "Não" for false, the form both cleartext entries in the device map
     * use.
     */
    public static String yesNo(boolean value) {
        if (value) {
            return "Sim";
        }
        return "Não";
    }

    /**
     * Any failure, such as PackageManager.NameNotFoundException from the package lookup, is
     * rethrown unchecked through sneakyThrow rather than wrapped.
     */
    public InfoMap collectDeviceInfo(String origin) {
        try {
            InfoMap info = MapUtils.newBuilder();
            NetworkSecurityPolicy networkSecurityPolicy = NetworkSecurityPolicy.getInstance();
            Context context = (Context) this.appContext;
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String str = packageInfo.versionName;
            // A missing versionName falls back to the fixed "2.1.0" string, so the version entry
            // is always present.
            if (str == null) {
                str = "2.1.0";
            }
            info.put("Versão do aplicativo", str);
            // getLongVersionCode exists only from API 28, so older devices read the int
            // versionCode instead.
            info.put("Build number", Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? String.valueOf(packageInfo.getLongVersionCode()) : String.valueOf(packageInfo.versionCode));
            putIfKnown(info, "Fabricante", Build.MANUFACTURER);
            putIfKnown(info, "Modelo comercial", Build.MODEL);
            putIfKnown(info, "Modelo técnico", Build.DEVICE);
            // SOC_MODEL exists only from API 31, so the SoC entry is absent on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                putIfKnown(info, "SoC", Build.SOC_MODEL);
            }
            Configuration configuration = context.getResources().getConfiguration();
            PackageManager packageManager = context.getPackageManager();
            // The checks run in order, so a device at least 600dp wide that has telephony still reports
            // as a tablet.
            info.put("Tipo de dispositivo", (configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION || packageManager.hasSystemFeature("android.software.leanback") ? "Android TV" : configuration.smallestScreenWidthDp >= 600 ? "Tablet" : packageManager.hasSystemFeature("android.hardware.telephony") ? "Smartphone" : "Android (tipo não determinado)");
            // The ABI reported is the first one matching this process's bitness; an empty list
            // leaves the entry out.
            String[] strArr = android.os.Process.is64Bit() ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
            String str2 = strArr.length == 0 ? null : strArr[0];
            if (str2 != null) {
                info.put("ABI do processo", str2);
            }
            info.put("Android", Build.VERSION.RELEASE);
            info.put("API level", String.valueOf(Build.VERSION.SDK_INT));
            info.put("targetSdk", String.valueOf(context.getApplicationInfo().targetSdkVersion));
            // The build-variant entry is a fixed "release" string rather than a value read from
            // the build.
            info.put("Variante de compilação", "release");
            info.put("Cleartext Android global", yesNo(networkSecurityPolicy.isCleartextTrafficPermitted()));
            // The per-origin cleartext check runs only for a non-null, non-blank origin, so a null
            // origin yields just the global answer.
            if (origin != null && !StringUtils.isBlank(origin)) {
                info.put("Cleartext Android para a origem", yesNo(networkSecurityPolicy.isCleartextTrafficPermitted(origin)));
            }
            return MapUtils.build(info);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(thrown) as a
        // statement that ends the method.
        throw (T) thrown;
    }
}
