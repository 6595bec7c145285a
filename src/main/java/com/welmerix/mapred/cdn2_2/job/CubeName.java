/*
 * Defines each cube the job builds as an enum constant. Each constant carries a dimension count,
 * the cube's measure definitions, a bin interval in seconds and a bin class label. The constant's
 * ordinal is its numeric id. The interval and the label are paired by hand: 300 seconds with
 * "5min", 3600 with "60min" or "dataCollection60min", and 86400 with "daily".
 */
package com.welmerix.mapred.cdn2_2.job;

import com.welmerix.mapred.cdn2_2.dimensionSetDefinition.DataCollectionDimensions;
import com.welmerix.mapred.cdn2_2.dimensionSetDefinition.TempUserSessionDimensions;
import com.welmerix.mapred.cdn2_2.dimensionSetDefinition.UserSessionDimensions;
import com.welmerix.mapred.cdn2_2.measureDefinition.BillingEdgeStorageMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.CacheFillMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.CachingPerformanceMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.Connections_DimensionMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.DAIdMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.DataCollectionMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.DeliveryApplianceHttpStatusMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.DownloadVolumeClassificationMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.DownloadVolumesMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.HLSBodyToClientDimensions;
import com.welmerix.mapred.cdn2_2.measureDefinition.HLSBodyToClientMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.HLSProfileSwitchDimensions;
import com.welmerix.mapred.cdn2_2.measureDefinition.HLSProfileSwitchMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.HLSUniqueViewerMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.HLSUsageMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.Map1CacheFillMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.Map1CachingPerformanceMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.Map1HLSMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.PopularContentMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.ReportDownloadMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.ReportTurnaroundMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.ServiceIdMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.StorageIdMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.TempHLSUniqueViewerMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.TempHLSUsageMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.TempUserSessionMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.TrackerHttpMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.UserSesssionsMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.ViewSessions_DimensionMeasures;

/**
 * An enum defining all the cubes.
 * 
 */

public enum CubeName {
    /**
     * The arguments are dimension count, measures, interval in seconds and label, so DAIdCube has
     * 1 dimension and 300-second (5 × 60) bins.
     */
    DAIdCube(1, DAIdMeasures.values(), 300,
            "5min"),
    StorageIdCube(1, StorageIdMeasures.values(), 300,
            "5min"),
    DownloadVolumesCube(4, DownloadVolumesMeasures.values(),
            3600, "60min"),
    TrackerHttpCube(5, TrackerHttpMeasures.values(),
            3600, "60min"),
    PopularContentCube(3, PopularContentMeasures.values(),
            3600, "60min"),
    DeliveryApplianceHttpStatusCube(5,
            DeliveryApplianceHttpStatusMeasures.values(),
            3600, "60min"),
    HLSUniqueViewerCube(3, HLSUniqueViewerMeasures.values(),
            3600, "60min"),
    CachingPerformanceCube(3, CachingPerformanceMeasures.values(),
            3600, "60min"),
    ViewSessions_DimensionCube(5, ViewSessions_DimensionMeasures.values(),
            3600, "60min"),
    ServiceIdCube(1, ServiceIdMeasures.values(), 3600,
            "60min"),
    Connections_DimensionCube(7, Connections_DimensionMeasures.values(),
            3600, "60min"),
    CacheFillCube(3, CacheFillMeasures.values(), 3600,
            "60min"),
    HLSUsageCube(2, HLSUsageMeasures.values(), 3600,
            "60min"),
    DownloadVolumeClassificationCube(5,
            DownloadVolumeClassificationMeasures.values(),
            3600, "60min"),
    Map1CachingPerformanceCube(7, Map1CachingPerformanceMeasures.values(),
            3600, "60min"),
    Map1CacheFillCube(7, Map1CacheFillMeasures.values(),
            3600, "60min"),
    Map1HLSCube(8, Map1HLSMeasures.values(), 3600,
            "60min"),
    TempHLSUniqueViewerCube(3, TempHLSUniqueViewerMeasures.values(),
            3600, "60min"),
    TempHLSUsageCube(2, TempHLSUsageMeasures.values(),
            3600, "60min"),
    /**
     * This is the only daily cube: 86400 seconds is 24 × 3600.
     */
    BillingEdgeStorageCube(1, BillingEdgeStorageMeasures.values(),
            86400, "daily"),
    /**
     * Some cubes from here on take their dimension count from the length of a dimension enum, so
     * adding a constant to that enum raises the count without any edit here.
     */
    DataCollectionCube(DataCollectionDimensions.values().length,
            DataCollectionMeasures.values(), 3600,
            "dataCollection60min"),
    ReportDownloadsCube(4, ReportDownloadMeasures.values(),
            3600, "60min"),
    ReportTurnaroundCube(4, ReportTurnaroundMeasures.values(),
            3600, "60min"),
    TempUserSessionsCube(TempUserSessionDimensions.values().length,
            TempUserSessionMeasures.values(), 3600,
            "60min"),
    UserSessionsCube(UserSessionDimensions.values().length,
            UserSesssionsMeasures.values(), 3600,
            "60min"),
    /**
     * HLSBodyToClientDimensions and HLSProfileSwitchDimensions are imported from the
     * measureDefinition package, unlike the other dimension enums.
     */
    HLSBodyToClientCube(HLSBodyToClientDimensions.values().length,	
    HLSBodyToClientMeasures.values(),
    3600,	    
    "60min"),
    HLSProfileSwitchCube(HLSProfileSwitchDimensions.values().length,
    HLSProfileSwitchMeasures.values(),
    3600,	    
    "60min");
    

    /**
     * Set by a field initializer from ordinal(), so ids follow declaration order: DAIdCube is 0
     * and StorageIdCube is 1. Inserting or reordering constants renumbers every later cube, while
     * appending at the end keeps the existing ids.
     */
    int id = this.ordinal();
    int numDimensions;
    /**
     * Each constant keeps its own array from its measure enum's values(), which returns a fresh
     * array on each call. The field is public, so writes to the array affect every user of that
     * cube.
     */
    public MeasureDefinition[] measures;
    /**
     * Bin width in seconds, paired with binClass; nothing here checks one against the other.
     */
    private int binInterval;
    private String binClass;

    /**
     * numDimensions and id are package-private with no getter, unlike the two bin fields.
     */
    CubeName(int numDimensions, MeasureDefinition measures[], int binInterval,
            String binClass) {
        this.numDimensions = numDimensions;
        this.measures = measures;
        this.binInterval = binInterval;
        this.binClass = binClass;
    }

    public int getBinInterval() {
        return binInterval;
    }

    public String getBinClass() {
        return binClass;
    }
}
