/*
 * Holds the dispatch switch provider and log printer, set only through Builder and fixed once
 * built. With no switch provider, both directions stay enabled. The provider is asked on every
 * check, so its answers can change between events.
 */
package com.evmeto.lib.foreback;

public class ForebackConfig {

    private DispatchSwitch switchProvider;

    private ForebackLogger printer;

    public ForebackLogger getPrinter() {
        return printer;
    }

    public boolean isBackDispatchOpen() {
        return switchProvider == null || switchProvider.backDisptchOpen();
    }

    public boolean isForeDispatchOpen() {
        return switchProvider == null || switchProvider.foreDisptchOpen();
    }

    private ForebackConfig(Builder builder) {
        switchProvider = builder.switchProvider;
        printer = builder.printer;
    }

    public static final class Builder {
        private DispatchSwitch switchProvider;
        private ForebackLogger printer;

        /**
         * Setters return the builder for chaining; any field left unset stays null.
         */
        public Builder setSwitchProvider(DispatchSwitch switchProvider) {
            this.switchProvider = switchProvider;
            return this;
        }

        public Builder setPrinter(ForebackLogger printer) {
            this.printer = printer;
            return this;
        }

        public ForebackConfig build() {
            return new ForebackConfig(this);
        }
    }
}
