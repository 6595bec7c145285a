package com.welmerix.mapred.cdn2_2.cubeJoiner;

// this is order in which alert are present in config file.
enum AlertType{
    /**
     * Declaration order must match the column order of the threshold file and the array index in
     * AlertInfo.
     */
    cpu,linkIn,linkOut,peakConcurrentConnection
}
