#!/usr/bin/env python3
"""The Android steps Maven has no plugin for here.

fetch TREE REPO STATE: takes the AAR nodes of `mvn dependency:tree` (type aar, or POM packaging
aar), downloads each .aar through a throw-away POM, and unpacks it beside itself in the local
repository: classes.jar merged with libs/*.jar as <artifact>-<version>.jar, and res/, R.txt and the
manifest in <artifact>-<version>-aar/. STATE/aars.txt lists those folders.

gen OUT: in generate-sources. OUT/src mirrors src/main/java by links, less the files named in
build/excluded-sources.txt; aapt compiles src/main/res with each AAR's res against Debian's
framework-res.apk into OUT/resources.ap_ and OUT/r (the app's R); each AAR package gets a small R
holding its own R.txt symbols with the merged values; OUT/test-config has Robolectric's
test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile
from pathlib import Path

ROOT = Path(__file__).resolve().parent.parent
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.dalneren.audio.professionalaudioeditor"
NODE = re.compile(r"[-+\\| ]*([^:\s]+):([^:\s]+):([^:\s]+)(?::([^:\s]+))?:([^:\s]+):(\w+)")


def fetch(tree, repo, state):
    repo, state = Path(repo), Path(state)
    nodes = set()
    for line in Path(tree).read_text().splitlines():
        m = NODE.match(line)
        if not m:
            continue
        g, a, t, _, v, _ = m.groups()
        pom = repo / g.replace(".", "/") / a / v / f"{a}-{v}.pom"
        if not pom.exists():
            sys.exit(f"no POM for {g}:{a}:{v}: that artifact is not served")
        if t == "aar" or "<packaging>aar</packaging>" in pom.read_text(errors="replace"):
            nodes.add((g, a, v))
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>aar</type>"
        "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
        for g, a, v in sorted(nodes))
    helper = state / "aar-fetch"
    helper.mkdir(parents=True, exist_ok=True)
    (helper / "pom.xml").write_text(
        "<project><modelVersion>4.0.0</modelVersion><groupId>local.build</groupId><artifactId>aar-fetch</artifactId>"
        f"<version>1</version><dependencies>{deps}</dependencies></project>")
    subprocess.run(["mvn", "-q", "-B", "-f", str(helper / "pom.xml"), "dependency:resolve"], check=True)
    folders = []
    for g, a, v in sorted(nodes):
        base = repo / g.replace(".", "/") / a / v
        aar, jar, folder = base / f"{a}-{v}.aar", base / f"{a}-{v}.jar", base / f"{a}-{v}-aar"
        if not folder.exists():
            tmp = base / f"{a}-{v}-aar.tmp"
            shutil.rmtree(tmp, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(tmp)
            merge_jars([tmp / "classes.jar"] + sorted((tmp / "libs").glob("*.jar")), jar)
            tmp.rename(folder)
        folders.append(str(folder))
    (state / "aars.txt").write_text("\n".join(folders) + "\n")


def merge_jars(parts, target):
    seen = set()
    with zipfile.ZipFile(str(target) + ".tmp", "w", zipfile.ZIP_DEFLATED) as out:
        for part in parts:
            if not part.exists():
                continue
            with zipfile.ZipFile(part) as z:
                for info in z.infolist():
                    if info.filename not in seen:
                        seen.add(info.filename)
                        out.writestr(info, z.read(info))
        if not seen:
            out.writestr("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\n")
    os.replace(str(target) + ".tmp", target)


def link_sources(out):
    src = ROOT / "src/main/java"
    excluded = {l.strip() for l in (ROOT / "build/excluded-sources.txt").read_text().splitlines()
                if l.strip() and not l.startswith("#")}
    dest = out / "src"
    shutil.rmtree(dest, ignore_errors=True)
    for f in src.rglob("*"):
        rel = f.relative_to(ROOT).as_posix()
        if f.is_file() and f.suffix in (".kt", ".java") and rel not in excluded:
            link = dest / f.relative_to(src)
            link.parent.mkdir(parents=True, exist_ok=True)
            link.symlink_to(f)


def aar_resources(out):
    """Copies each AAR's res for aapt1: <id name=x/> as an item, attributes newer than API 29 dropped."""
    folders = [Path(l) for l in (ROOT / ".prep/aars.txt").read_text().split()]
    res_root = out / "aar-res"
    shutil.rmtree(res_root, ignore_errors=True)
    libs = []
    for index, folder in enumerate(folders):
        manifest = (folder / "AndroidManifest.xml").read_text()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        r_txt = folder / "R.txt"
        symbols = r_txt.read_text() if r_txt.exists() else ""
        res = folder / "res"
        if res.exists() and any(res.iterdir()):
            copy = res_root / f"{index}-{folder.name}"
            for f in res.rglob("*"):
                if f.is_dir():
                    continue
                target = copy / f.relative_to(res)
                target.parent.mkdir(parents=True, exist_ok=True)
                if f.suffix == ".xml":
                    text = f.read_text()
                    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'\s+android:lStar="[^"]*"|\s*<attr name="android:lStar"\s*/>', "", text)
                    target.write_text(text)
                else:
                    shutil.copyfile(f, target)
            libs.append((package, symbols, copy))
        elif symbols.strip():
            libs.append((package, symbols, None))
    return libs


def gen(out):
    out = Path(out)
    out.mkdir(parents=True, exist_ok=True)
    link_sources(out)
    libs = aar_resources(out)
    r_dir, symbols_dir = out / "r", out / "symbols"
    shutil.rmtree(r_dir, ignore_errors=True)
    symbols_dir.mkdir(exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", str(ROOT / "src/main/AndroidManifest.xml"), "-S", str(ROOT / "src/main/res")]
    for _, _, res in libs:
        if res:
            cmd += ["-S", str(res)]
    assets = ROOT / "src/main/assets"
    if assets.exists():
        cmd += ["-A", str(assets)]
    r_dir.mkdir(parents=True)
    cmd += ["-I", FRAMEWORK, "-J", str(r_dir), "--output-text-symbols", str(symbols_dir),
            "-F", str(out / "resources.ap_")]
    if subprocess.run(cmd).returncode != 0:
        sys.exit("aapt failed")
    merged = {}
    for line in (symbols_dir / "R.txt").read_text().splitlines():
        kind, typ, name, value = line.split(" ", 3)
        merged[(typ, name)] = (kind, value)
    packages = {}
    for package, symbols, _ in libs:
        if package == APP_PACKAGE:
            continue
        entries = packages.setdefault(package, {})
        for line in symbols.splitlines():
            if line.strip():
                kind, typ, name, _ = line.split(" ", 3)
                if (typ, name) in merged:
                    entries[(typ, name)] = merged[(typ, name)]
    for package, entries in packages.items():
        write_r(r_dir, package, entries)
    config = out / "test-config/com/android/tools"
    config.mkdir(parents=True, exist_ok=True)
    (config / "test_config.properties").write_text(
        f"android_merged_manifest={ROOT / 'src/main/AndroidManifest.xml'}\n"
        f"android_merged_assets={assets}\n"
        f"android_resource_apk={out / 'resources.ap_'}\n"
        f"android_custom_package={APP_PACKAGE}\n")


def write_r(r_dir, package, entries):
    by_type = {}
    for (typ, name), (kind, value) in sorted(entries.items()):
        by_type.setdefault(typ, []).append(f"    public static {kind} {name} = {value};")
    body = "".join(f"  public static final class {typ} {{\n" + "\n".join(lines) + "\n  }\n"
                   for typ, lines in by_type.items())
    target = r_dir / package.replace(".", "/") / "R.java"
    target.parent.mkdir(parents=True, exist_ok=True)
    target.write_text(f"package {package};\n\npublic final class R {{\n{body}}}\n")


if __name__ == "__main__":
    if sys.argv[1] == "fetch":
        fetch(*sys.argv[2:5])
    else:
        gen(sys.argv[2])
