// Stand-in for Jade's IPluginConfig, not the real interface: this world's Jade has no per-plugin options.
package snownee.jade.api.config;

public interface IPluginConfig {
}
