#!/usr/bin/env python3
"""Android steps of the Maven build (run at generate-sources by exec-maven-plugin).

1. Copies src/main/java to target/main-src, leaving out the paths in build-excludes.txt.
2. Unpacks each AAR that maven-dependency-plugin copied to target/aars: its classes.jar (and libs/*.jar)
   into target/classes, its res/ into target/aar-res with the rewrites Debian's aapt needs.
3. Links the app's res with every library res through aapt against Debian's framework-res.apk into
   R classes (target/generated-sources/r) and the resource package Robolectric loads (target/app.ap_).
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.abspath(__file__))
TARGET = os.path.join(BASE, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MAX_API = 29  # the API level of FRAMEWORK


def copy_sources():
    patterns = []
    with open(os.path.join(BASE, "build-excludes.txt")) as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                patterns.append(line)
    src = os.path.join(BASE, "src/main/java")
    # javac's incremental state would delete classes that kotlinc now builds from a file javac once had.
    shutil.rmtree(os.path.join(TARGET, "maven-status", "maven-compiler-plugin"), ignore_errors=True)
    dst = os.path.join(TARGET, "main-src")
    shutil.rmtree(dst, ignore_errors=True)
    for root, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), src)
            if any(fnmatch.fnmatch(rel, p) for p in patterns):  # "*" spans folders too
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(dst, rel))


def fix_values(text):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"(<attr\s+name=\"android:[^\"]+\")\s+format=\"[^\"]*\"", r"\1", text)
    text = re.sub(r"<attr\s+format=\"[^\"]*\"\s+(name=\"android:)", r"<attr \1", text)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\">([^<]*%)</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def unpack_aars():
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    res_root = os.path.join(TARGET, "aar-res")
    shutil.rmtree(res_root, ignore_errors=True)
    macros, libs = {}, []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with z.open(entry) as jar, zipfile.ZipFile(jar) as j:
                        for member in j.namelist():
                            if member.endswith(".class") or member.endswith(".kotlin_module"):
                                j.extract(member, classes)
            package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
            res_entries = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
            if not res_entries:
                continue
            out = os.path.join(res_root, name)
            for entry in res_entries:
                folder = entry.split("/")[1]
                level = re.search(r"-v(\d+)$", folder)
                if level and int(level.group(1)) > MAX_API:
                    continue
                data = z.read(entry)
                if entry.endswith(".xml"):
                    text = data.decode("utf-8")
                    for m in re.finditer(r"<macro\s+name=\"([^\"]+)\">([^<]*)</macro>", text):
                        macros[m.group(1)] = m.group(2).strip()
                    text = re.sub(r"\s*<macro\s+name=\"[^\"]+\">[^<]*</macro>", "", text)
                    if folder.startswith("values"):
                        text = fix_values(text)
                    if folder.startswith("layout"):
                        text = text.replace('"@id/', '"@+id/')
                    text = re.sub(r"\s*android:lStar=\"[^\"]*\"", "", text)
                    text = text.replace("<attr name=\"android:lStar\"/>", "")
                    text = re.sub(r"\s*<item name=\"android:lStar\">[^<]*</item>", "", text)
                    data = text.encode("utf-8")
                path = os.path.join(out, entry)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as f:
                    f.write(data)
            libs.append((package, os.path.join(out, "res")))
    for _, res in libs:
        for path in glob.glob(os.path.join(res, "*", "*.xml")):
            with open(path, encoding="utf-8") as f:
                text = f.read()
            if "@macro/" in text:
                text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
                with open(path, "w", encoding="utf-8") as f:
                    f.write(text)
    return libs


def link(libs):
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    # The player library reads its own resources through R classes of its packages.
    packages = sorted(({p for p, _ in libs} | {"com.bitmovin.player.core", "com.bitmovin.player.ui.web"})
                      - {"com.elmetix.offline.player"})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "--extra-packages", ":".join(packages),
           "-M", os.path.join(BASE, "src/main/AndroidManifest.xml"),
           "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(TARGET, "app.ap_")]
    if os.path.isdir(os.path.join(BASE, "src/main/assets")):
        cmd += ["-A", os.path.join(BASE, "src/main/assets")]
    for res in [os.path.join(BASE, "src/main/res")] + [r for _, r in libs]:
        if os.path.isdir(res):
            cmd += ["-S", res]
    subprocess.run(cmd, check=True)
    # androidx.core reads android:lStar (API 31), which FRAMEWORK lacks: it takes the app attribute's slot.
    for path in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        m = re.search(r"public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);", text)
        if m and "ColorStateListItem_android_lStar" not in text:
            text = text.replace(m.group(0), m.group(0) + "\n        public static %sint ColorStateListItem_android_lStar = %s;"
                                % (m.group(1) or "", m.group(2)))
            with open(path, "w", encoding="utf-8") as f:
                f.write(text)


if __name__ == "__main__":
    copy_sources()
    link(unpack_aars())
