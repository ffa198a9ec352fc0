package com.garnetec.core.dal;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The collections' data settings and the services' settings of the current configuration.
 */
public class DataSettingsManager {

    private static final String TAG = DataSettingsManager.class.getSimpleName();

    /**
     * The settings of the collection; null when it is not configured.
     */
    @Nullable
    public static DataSettings getDataSettings(@Nonnull String collectionName) {
        for (DataSettings dataSettings : getAllDataSettings()) {
            if (collectionName.equals(dataSettings.getCollectionName())) {
                return dataSettings;
            }
        }
        return null;
    }

    /**
     * The settings that match the query on their fields, e.g. equals(DataSettings.TYPE_FIELD,
     * "eventCatalogItem").
     */
    @Nonnull
    public static List<DataSettings> getDataSettings(@Nonnull WhereQuery query) {
        return DataBaseManager.applyQuery(getAllDataSettings(), query);
    }

    @Nonnull
    private static List<DataSettings> getAllDataSettings() {
        AppConfiguration configuration = AppConfigurationManager.getInstance().getCurrentConfiguration();
        return configuration != null && configuration.getDataSettings() != null
                ? configuration.getDataSettings() : Collections.<DataSettings>emptyList();
    }

    /**
     * The params of the named service as a JSON object; null when the service is not configured
     * or its params can't be read.
     */
    @Nullable
    public static JsonObject getServiceParams(@Nonnull String serviceName) {
        AppConfiguration configuration = AppConfigurationManager.getInstance().getCurrentConfiguration();
        if (configuration != null && configuration.getServicesParams() != null) {
            for (ServiceParams serviceParams : configuration.getServicesParams()) {
                if (serviceName.equals(serviceParams.getName()) && serviceParams.getParamsString() != null) {
                    try {
                        return JsonParser.parseString(serviceParams.getParamsString()).getAsJsonObject();
                    } catch (RuntimeException e) {
                        GarnetecLogger.logError(TAG, e);
                    }
                }
            }
        }
        return null;
    }
}
