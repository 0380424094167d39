// Stands in for the barcode scanner SDK's recognition outcome (com.microblink).
package com.microblink.recognition;

public enum RecognitionSuccessType { UNSUCCESSFUL, PARTIAL, SUCCESSFUL }
